/*
 * Holds direct references to the child views of one feed item layout, looked up once by resource
 * id so binding code can set text, images, visibility and click handlers without repeated lookups.
 * The constructor fills each field from the given root view, and a null root leaves every field
 * null.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.view.ah.AHGoodCommentView;
import com.yixia.videoeditor.view.expandabletext.ExpandableTextView;

public class FeedItemViews {

    //==================user view================

    public MpImageView userIcon;
    public ImageView userDeleteButton;
    public ImageView selfDeleteButton;
    public TextView userName;
    public ExpandableTextView title;

    //=====================action count=========
    public RelativeLayout likedLayout;
    public ImageView likedIcon;
    public TextView likedNum;

    public RelativeLayout commentLayout;
    public ImageView commentIcon;
    public TextView commentNum;

    public RelativeLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareNum;

    public LinearLayout goodCommentLayout;
    public AHGoodCommentView firstComment;
    public AHGoodCommentView secondComment;

    public View itemLayout;

    /**
     * Each lookup is cast to the widget type the binding code expects. If the layout has a view
     * with that id but of another type, the cast throws ClassCastException. If the id is absent,
     * the field is left null.
     */
    public FeedItemViews(View itemView) {
        // With a null root every field stays null, so any later use of these fields through
        // FeedViewHolder would fail with a NullPointerException.
        if (itemView == null) {
            return;
        }
        userIcon = (MpImageView) itemView.findViewById(R.id.feed_item_user_icon_iv);
        userDeleteButton = (ImageView) itemView.findViewById(R.id.feed_item_user_delete_iv);
        selfDeleteButton = (ImageView) itemView.findViewById(R.id.feed_item_user_self_delete_iv);
        userName = (TextView) itemView.findViewById(R.id.feed_item_user_name_tv);
        title = (ExpandableTextView) itemView.findViewById(R.id.feed_item_title_tv3);


        likedLayout = (RelativeLayout)itemView.findViewById(R.id.feed_liked_rl);
        likedIcon = (ImageView) itemView.findViewById(R.id.feed_liked_iv);
        likedNum = (TextView) itemView.findViewById(R.id.feed_liked_num_tv);

        commentLayout = (RelativeLayout)itemView.findViewById(R.id.feed_comment_rl);
        commentIcon = (ImageView) itemView.findViewById(R.id.feed_comment_iv);
        commentNum = (TextView) itemView.findViewById(R.id.feed_comment_num_tv);

        shareLayout = (RelativeLayout)itemView.findViewById(R.id.feed_share_rl);
        shareIcon = (ImageView) itemView.findViewById(R.id.feed_share_iv);
        shareNum = (TextView) itemView.findViewById(R.id.feed_share_num_tv);

        goodCommentLayout = (LinearLayout)itemView.findViewById(R.id.ah_feed_item_good_comment_layout);
        firstComment = (AHGoodCommentView)itemView.findViewById(R.id.comment_1);
        secondComment = (AHGoodCommentView)itemView.findViewById(R.id.comment_2);

        // Kept as a plain View because it is used only as a click target for the whole item.
        itemLayout = itemView.findViewById(R.id.ah_feed_item_layout);
    }

}
