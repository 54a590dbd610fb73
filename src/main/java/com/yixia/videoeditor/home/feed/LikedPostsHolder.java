/*
 * Shows one user from a liked list: avatar, nick, an optional description, a verified badge and a
 * follow button. Each bind resets one row click listener, created in initView, to that user, and
 * the follow button reports through the RelationCallback given to the constructor.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.home.PostsLikedBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.RelationHelper;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.feedaction.UserPageClickListener;
import com.yixia.videoeditor.home.ui.LikedPlayFragment;

public class LikedPostsHolder extends ItemHolder {
    private MpImageView avatarImage;
    private TextView followText;
    private TextView nameText;
    private TextView descText;
    private ImageView verifiedIcon;
    private LikedPlayFragment likedCallback;
    private UserPageClickListener itemClickListener;
    private RelationHelper.RelationCallback relationHelper;

    /**
     * The view is cast to ViewGroup and passed as the parent for posts_item_liked_layout; both
     * callbacks are kept for every later bind.
     */
    public LikedPostsHolder(View view, LikedPlayFragment likedCallback, RelationHelper.RelationCallback relationHelper) {
        super((ViewGroup) view, R.layout.posts_item_liked_layout);
        this.likedCallback = likedCallback;
        this.relationHelper = relationHelper;
    }

    @Override
    public void bindData(Object data) {
        bindLikedItem((PostsLikedBean.PostsLikedList) data);
    }

    @Override
    protected void initView() {
        avatarImage = (MpImageView) findViewById(R.id.posts_item_user_icon_iv);
        followText = (TextView) findViewById(R.id.posts_item_follow_tv);
        nameText = (TextView) findViewById(R.id.posts_item_name);
        descText = (TextView) findViewById(R.id.posts_item_desc);
        verifiedIcon = (ImageView) findViewById(R.id.liked_icon_sina_v);
        // One listener per holder; each bind points it at a new user instead of creating another.
        itemClickListener = new UserPageClickListener();
        itemView.setOnClickListener(itemClickListener);
    }

    public void bindLikedItem(PostsLikedBean.PostsLikedList bean) {
        // The follow button is bound with the current adapter position and the user's relation
        // state, and its changes go through relationHelper.
        RelationHelper.bindFollowButton(getContext(), getAdapterPosition(), relationHelper, followText, bean.getSuid(), bean.getRelation(), bean.getAvatar());
        PhotoUtils.setImage(avatarImage, bean.getAvatar());
        nameText.setText(bean.getNick());
        // The description view is hidden when the text is empty, so it shows only for users who
        // have one.
        if (StringUtils.isNotEmpty(bean.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(bean.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }
        // The row click is re-aimed at this user's suid on every bind, so a recycled row never
        // opens the previous user.
        itemClickListener.resetForUser(getContext(), likedCallback, bean.getSuid(), null);
        VerifiedIconUtils.setVerifiedIcon(verifiedIcon, bean.getV());
    }
}
