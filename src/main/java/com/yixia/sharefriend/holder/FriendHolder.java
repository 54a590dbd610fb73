/*
 * Binds one FriendsItemData to a row with avatar, nick, an optional description, a badge and a
 * check mark, and reports clicks to an OnCheckListener. The holder never flips the pick itself: a
 * click calls onChecked or onUnchecked according to the current isCheck, and the mark only changes
 * when bindData runs again with data whose check has changed.
 */
package com.yixia.sharefriend.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mp_business.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.sharefriend.itemdata.FriendsItemData;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * A user row with a check mark; a click picks or unpicks the user. The listener is set on the
 * agent's proxy holder and read from there.
 */
public class FriendHolder extends ItemHolder<FriendsItemData> {

    private MpImageView avatarView;
    private TextView nickView;
    private TextView descView;
    private ImageView vView;
    private ImageView checkView;
    private OnCheckListener onCheckListener;

    public FriendHolder(ViewGroup parent) {
        super(parent, R.layout.mpfeed_item_share_friend);
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.share_friend_avatar);
        nickView = (TextView) findViewById(R.id.share_friend_nick);
        descView = (TextView) findViewById(R.id.share_friend_desc);
        vView = (ImageView) findViewById(R.id.share_friend_v);
        checkView = (ImageView) findViewById(R.id.share_friend_check);
    }

    @Override
    public void initListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendsItemData data = getItemData();
                FriendHolder proxy = (FriendHolder) getProxyHolder();
                // When a proxy exists its listener is used even if that listener is null; this
                // holder's own field is read only when there is no proxy.
                OnCheckListener listener = proxy != null ? proxy.onCheckListener : onCheckListener;
                if (data == null || listener == null) {
                    return;
                }
                // The callback follows the state before the click: a picked row asks to be
                // unpicked, an unpicked row asks to be picked.
                if (data.isCheck()) {
                    listener.onUnchecked(data);
                } else {
                    listener.onChecked(data);
                }
            }
        });
    }

    @Override
    public void bindData(FriendsItemData data) {
        nickView.setText(data.getUserNick());
        descView.setText(data.getUserDesc());
        // A null or empty description hides the line with GONE, so the row closes up instead of
        // keeping a blank gap.
        descView.setVisibility(data.getUserDesc() != null && data.getUserDesc().length() > 0 ? View.VISIBLE : View.GONE);
        // The badge shows for any positive sinaV; zero or negative hides it.
        vView.setVisibility(data.getSinaV() > 0 ? View.VISIBLE : View.GONE);
        checkView.setSelected(data.isCheck());
        checkView.setImageResource(data.isCheck() ? R.drawable.mpfeed_share_friend_checked : R.drawable.mpfeed_share_friend_unchecked);
        avatarView.setImageURI(data.getUserIconUrl());
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    public interface OnCheckListener {
        void onChecked(FriendsItemData itemData);

        void onUnchecked(FriendsItemData itemData);
    }
}
