/*
 * Shows one user from a search result as a row with a round avatar and a nickname. initView runs
 * once per holder: it finds the views and puts a click listener on the whole row. bindData runs on
 * each binding and fills those views, so rows can be reused for different users.
 */
package com.yixia.videoeditor.user.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * 搜索结果中的一个用户：头像和昵称，点击整行交给 listener
 */
public class UserSearchHolder extends ItemHolder<BaseItemData> {
    private MpImageView avatarView;
    private TextView nickView;
    private OnUserClickListener listener;

    public UserSearchHolder(ViewGroup parent, OnUserClickListener listener) {
        super(parent, R.layout.mpuser_user_search_item);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        // setRoundBound is applied once here, so every later bindData shows its avatar in the
        // rounded form.
        avatarView = (MpImageView) findViewById(R.id.user_search_avatar);
        avatarView.setRoundBound();
        nickView = (TextView) findViewById(R.id.user_search_nick);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data of the current binding, so a recycled row reports the user it shows.
                if (listener != null && getItemData() != null) {
                    // A null listener, or a row with no bound data, makes the click do nothing.
                    listener.onClickUser((UserSearchResult) getItemData());
                }
            }
        });
    }

    @Override
    public void bindData(BaseItemData data) {
        // The cast needs a UserSearchResult; binding any other BaseItemData here throws
        // ClassCastException.
        UserSearchResult user = (UserSearchResult) data;
        PhotoUtils.setImage(avatarView, user.getAvatar(), 2);
        nickView.setText(user.getNick());
    }
}
