/*
 * Shows one "at" message row: the first sender's avatar, nickname line and verified badge, the
 * media thumbnail and the formatted time. Clicks on the row, the avatar and the media go to three
 * listener objects. initView finds the views and creates the listeners once per holder. Each
 * bindData then casts the item to PoFollowMineBean, refreshes the views, and finally points the
 * listeners at this row's media, first sender and bean. The bold nickname line is built only when
 * there is exactly one sender.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.follow.PoFollowMineBean;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.follow.util.FollowMineStore;
import com.yixia.videoeditor.user.follow.listener.FollowItemClickListener;
import com.yixia.videoeditor.user.follow.listener.FollowMediaClickListener;
import com.yixia.videoeditor.user.follow.listener.FollowUserClickListener;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;

/**
 * at holder类
 */
public class FollowAtHolder extends ItemHolder {

    private MpImageView avatarView;
    private TextView timeView;
    private TextView nicknameView;
    private MpImageView mediaView;
    /**
     * Read only during binding, where it is handed to the listeners and to FollowMineStore.
     */
    private FollowMineFragment fragment;
    /**
     * The three listeners are created once and set up again on every bind; without that, a
     * recycled holder would open the previous row's target.
     */
    private FollowUserClickListener userClickListener;
    private FollowMediaClickListener mediaClickListener;
    private FollowItemClickListener itemClickListener;
    private RelativeLayout rootLayout;
    private ImageView verifiedIcon;

    /**
     * The cast assumes this holder is bound only to PoFollowMineBean items; any other type throws
     * ClassCastException.
     */
    @Override
    public void bindData(Object data) {
        bindMineBean((PoFollowMineBean) data);
    }

    public FollowAtHolder(View parentView, FollowMineFragment fragment) {
        // The parent is cast to ViewGroup for the base constructor together with the at-row
        // layout.
        super((ViewGroup) parentView, R.layout.mpuser_follow_mine_at_item);
        this.fragment = fragment;
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.img_user_icon_iv);
        avatarView.setRoundBound();
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        timeView = (TextView) findViewById(R.id.tv_updatetime);
        mediaView = (MpImageView) findViewById(R.id.img_rigth);
        rootLayout = (RelativeLayout) findViewById(R.id.mpuser_follow_mine_at);
        verifiedIcon = (ImageView) findViewById(R.id.icon_sina_v);
        setupListeners();
    }

    /**
     * Has to run after the views are found, because it attaches the listeners to them.
     */
    private void setupListeners() {
        userClickListener = new FollowUserClickListener();
        mediaClickListener = new FollowMediaClickListener();
        itemClickListener = new FollowItemClickListener();
        rootLayout.setOnClickListener(itemClickListener);
        avatarView.setOnClickListener(userClickListener);
        mediaView.setOnClickListener(mediaClickListener);
    }

    /**
     * A missing object_data or an empty from_users list passes null for the media or the user.
     * Only the first user is passed, so the avatar click
     * targets the first sender.
     */
    private void bindListenerData(PoFollowMineBean bean) {

        mediaClickListener.setup(getContext(), bean.getObject_data() != null ? bean.getObject_data().getMedia() : null, fragment);
        userClickListener.setup(getContext(), bean.getFrom_users() != null && bean.getFrom_users().size() > 0 ? bean.getFrom_users().get(0) : null, fragment);
        itemClickListener.setup(getContext(), bean, fragment);
    }

    public void bindMineBean(PoFollowMineBean bean) {
        // A null bean returns without touching any view or listener, so the row keeps whatever the
        // previous bind showed.
        if (null != bean) {
            // Both URLs start empty. They stay empty when any link in the chain is missing
            // (object_data, media, pics, or the first user and its avatar), and the empty string
            // is then passed to PhotoUtils.setImage.
            String urlMediaPic = "";
            String headUrl = "";
            if (bean.getObject_data() != null) {
                if (bean.getObject_data().getMedia() != null) {
                    if (bean.getObject_data().getMedia().getPics() != null) {
                        urlMediaPic = bean.getObject_data().getMedia().getPics().getPic();
                    }
                }
            }

            if (bean.getFrom_users() != null && bean.getFrom_users().size() > 0) {

                if (bean.getFrom_users().get(0) != null && StringUtils.isNotEmpty(bean.getFrom_users().get(0).getAvatar())) {
                    headUrl = bean.getFrom_users().get(0).getAvatar();
                }
            }
            String strContent = "";
            if (bean.getObject_data() != null && StringUtils.isNotEmpty(bean.getObject_data().getContent())) {
                strContent = bean.getObject_data().getContent();
            }

            if (bean.getObject_data() != null && bean.getFrom_users() != null) {

                if (bean.getFrom_users() != null && bean.getFrom_users().size() > 0) {
                    // With two or more senders this block is skipped. In that case nicknameView is
                    // set only by the FollowMineStore call below.
                    if (bean.getFrom_users().size() == 1) {
                        if (StringUtils.isNotEmpty(bean.getFrom_users().get(0).getNick())) {
                            SpannableString spanbuilder = new SpannableString(getContext().getString(R.string.followmine_mark_single_media_at, bean.getFrom_users().get(0).getNick()));
                            int len = bean.getFrom_users().get(0).getNick().length();
                            if (spanbuilder.toString().length() > 0) {
                                int length = spanbuilder.toString().length();
                                // Because length > len - 1 means length >= len, the span end len
                                // never passes the end of the text, which setSpan requires.
                                // Example: the nick "Amy" gives len 3, so a formatted text of 10
                                // characters passes and characters 0 to 3 turn bold. The bold
                                // covers the first len characters wherever the format string
                                // places the nick.
                                if (length > len - 1)
                                    spanbuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            nicknameView.setText(spanbuilder);
                        }
                    }
                }
            }

            PhotoUtils.setImage(avatarView, headUrl, 2);
            PhotoUtils.setImage(mediaView, urlMediaPic, 2);
            // Runs after the spannable text is set, on the same nicknameView. It receives the full
            // from_users list and null as its fourth argument.
            FollowMineStore.bindNickname(getContext(), nicknameView, getContext().getResources().getColor(R.color.color_24242C), null, bean.getFrom_users(), fragment);
            // Clearing to an empty string keeps a recycled row from showing an earlier row's time.
            if (StringUtils.isNotEmpty(bean.getFormat_time())) {
                timeView.setText(bean.getFormat_time());
            } else {
                timeView.setText("");
            }

            // The guard also covers a layout that has no icon_sina_v view. When there is no first
            // sender, the icon keeps its previous state.
            if (verifiedIcon != null && bean.getFrom_users() != null && bean.getFrom_users().size() > 0 && bean.getFrom_users().get(0) != null) {
                VerifiedIconUtils.setVerifiedIcon(verifiedIcon, bean.getFrom_users().get(0).getV());
            }

            // This runs last, after all display steps.
            bindListenerData(bean);
        }
    }
}
