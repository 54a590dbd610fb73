package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * Views of a black (full-width player) feed card, looked up once. It uses the same ids as
 * BlackFeedViews, so one card layout serves both. A field is null if the layout lacks its id.
 */
public class FeedHeader {
    public MpImageView avatarView;
    public TextView nickView;
    public ImageView verifiedView;

    public ImageView likeIcon;
    public TextView likeCountView;
    public ImageView favoriteView;
    public TextView commentCountView;
    public ImageView shareIcon;

    public View followView;
    public View followedView;
    public View moreButton;

    public View detailArea;
    public TextView descriptionView;

    public FeedHeader(View itemView) {
        avatarView = (MpImageView) itemView.findViewById(R.id.feed_item_black_user_icon_iv);
        nickView = (TextView) itemView.findViewById(R.id.feed_item_black_user_name_tv);
        verifiedView = (ImageView) itemView.findViewById(R.id.icon_black_sina_v);

        likeIcon = (ImageView) itemView.findViewById(R.id.feed_black_liked_iv);
        likeCountView = (TextView) itemView.findViewById(R.id.feed_black_liked_num_tv);
        favoriteView = (ImageView) itemView.findViewById(R.id.feed_black_comment_iv);
        commentCountView = (TextView) itemView.findViewById(R.id.feed_comment_num_tv);
        shareIcon = (ImageView) itemView.findViewById(R.id.feed_black_share_iv);

        followView = itemView.findViewById(R.id.feed_item_black_add_follow_tv);
        followedView = itemView.findViewById(R.id.feed_item_black_followed_tv);
        moreButton = itemView.findViewById(R.id.feed_item_black_more_iv);

        detailArea = itemView.findViewById(R.id.feed_title_ll);
        descriptionView = (TextView) itemView.findViewById(R.id.feed_title_half_tv);
        // The avatar is drawn round, as on the other feed cards.
        if (avatarView != null) {
            avatarView.setRoundBound();
        }
    }
}
