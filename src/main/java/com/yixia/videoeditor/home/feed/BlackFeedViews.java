/*
 * Holds the views of the black feed card, found by id in the given root; with a null root every
 * field stays null.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.view.ReadMoreTextView;

/**
 * 黑色卡片view类
 */

public class BlackFeedViews {
    public MpImageView userIcon;
    public ImageView sinaVerifiedIcon;
    public TextView userNameText;

    public ImageView likedIcon;
    public ImageView commentIcon;
    public ImageView shareIcon;
    public TextView likedNumText;

    public TextView titleText;
    /**
     * titleLayout and userAndIcons are plain Views, so any view type works for those ids.
     */
    public View titleLayout;
    public View userAndIcons;
    public TextView commentNumText;
    public ImageView addFollowIcon;

    public BlackFeedViews(View view) {
        if (view != null) {
            userAndIcons = view.findViewById(R.id.feed_item_black_user_and_icons);
            userIcon = (MpImageView) view.findViewById(R.id.feed_item_black_user_icon_iv);
            sinaVerifiedIcon = (ImageView) view.findViewById(R.id.icon_black_sina_v);
            userNameText = (TextView) view.findViewById(R.id.feed_item_black_user_name_tv);

            likedIcon = (ImageView) view.findViewById(R.id.feed_black_liked_iv);
            commentIcon = (ImageView) view.findViewById(R.id.feed_black_comment_iv);
            shareIcon = (ImageView) view.findViewById(R.id.feed_black_share_iv);
            // userIcon must exist in the layout, since it is made round right after lookup.
            userIcon.setRoundBound();
            likedNumText = (TextView) view.findViewById(R.id.feed_black_liked_num_tv);

            // The view under this id must be a ReadMoreTextView or the cast throws, yet it is
            // stored as a plain TextView.
            titleText = (ReadMoreTextView) view.findViewById(R.id.feed_title_half_tv);
            titleLayout = view.findViewById(R.id.feed_title_ll);
            commentNumText = (TextView) view.findViewById(R.id.feed_comment_num_tv);
            addFollowIcon = (ImageView) view.findViewById(R.id.feed_item_black_add_follow_tv);
        }
    }
}
