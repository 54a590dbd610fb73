/*
 * Holds the views of a feed item layout, looked up once by id so that binding code reads fields
 * instead of calling findViewById again. With a null root every field stays null. Otherwise any id
 * that is missing from the layout leaves its field null, which is why BaseFeedHolder null-checks
 * commentEdit, shareIcon and rewardFlag before use.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.ui.MEditText;
import com.yixia.videoeditor.home.view.MPUserNameLayout;

public class BaseFeedViews {
    public LinearLayout titleLayout;
    public TextView titleText;
    public ViewGroup itemLayout;
    public MpImageView userIcon;
    public ImageView likedIcon;
    public ImageView commentIcon;
    public ImageView shareIcon;

    public RelativeLayout commentBox;
    public MEditText commentEdit;
    public TextView commentSend;
    public TextView commentNum;
    public TextView likedNum;
    public LinearLayout commentContainer;
    public View userLayoutTop;
    public MPUserNameLayout userNameLayout;
    public RelativeLayout rewardFlag;
    public TextView rewardText;

    public BaseFeedViews(View convertView) {
        if (convertView != null) {
            itemLayout = (ViewGroup) convertView.findViewById(R.id.feed_item_layout);
            titleLayout = (LinearLayout) convertView.findViewById(R.id.feed_title_ll);
            titleText = (TextView) convertView.findViewById(R.id.feed_title_half_tv);

            userIcon = (MpImageView) convertView.findViewById(R.id.feed_item_user_icon_iv);
            likedIcon = (ImageView) convertView.findViewById(R.id.feed_liked_iv);
            commentIcon = (ImageView) convertView.findViewById(R.id.feed_comment_iv);
            shareIcon = (ImageView) convertView.findViewById(R.id.feed_share_iv);
            // userIcon is used right after lookup, so the layout must contain
            // feed_item_user_icon_iv or construction throws; the avatar is made round before any
            // image is set.
            userIcon.setRoundBound();

            commentBox = (RelativeLayout) convertView.findViewById(R.id.feed_item_comment_rl);
            commentEdit = (MEditText) convertView.findViewById(R.id.feed_item_comment_edittext);
            commentSend = (TextView) convertView.findViewById(R.id.feed_item_comment_send);
            commentNum = (TextView) convertView.findViewById(R.id.feed_comment_num_tv);
            likedNum = (TextView) convertView.findViewById(R.id.feed_liked_num_tv);

            commentContainer = (LinearLayout) convertView.findViewById(R.id.feed_item_comment_ll);
            userLayoutTop = (View) convertView.findViewById(R.id.feed_item_user_layout_top);
            userNameLayout = (MPUserNameLayout) convertView.findViewById(R.id.feed_item_user_follow);

            // The reward badge ids come from the com.yixia.mpuser resources, not this module's R.
            rewardFlag = (RelativeLayout)convertView.findViewById(com.yixia.mpuser.R.id.reward_falg);
            rewardText = (TextView) convertView.findViewById(com.yixia.mpuser.R.id.reward_text);
        }
    }
}
