/*
 * Inflates a comment row layout into this RelativeLayout and fills it from a comment bean. The
 * constructors build the child views and two click listeners once, and bindComment later points
 * those listeners at the current comment, user and api. The liked state lives in the bound bean:
 * setLikedStatusAndNum writes into that bean and redraws the icon and count through
 * updateLikeView. setCommentImageVisible only stores a flag that bindComment reads, so it must be
 * called before the bind to take effect.
 */
package com.yixia.videoeditor.view.ah;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.AHGoodCommentBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.feedaction.GoodCommentLikeListener;
import com.yixia.videoeditor.home.feedaction.UserPageClickListener;

public class AHGoodCommentView  extends RelativeLayout {

    private Context context;
    private AHGoodCommentBean comment;
    private IntEventListener jumper;
    private MpImageView userIconView;
    private TextView userNameView;
    private TextView descView;
    private ImageView likedIconView;
    private ImageView commentImageView;
    private TextView likedNumView;

    protected UserPageClickListener userClickListener;
    protected GoodCommentLikeListener likeClickListener;
    /**
     * Read only in bindComment, so changing it after a bind leaves the current image visibility
     * untouched until the next bind; defaults to showing the image.
     */
    private boolean commentImageVisible = true;


    public AHGoodCommentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AHGoodCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AHGoodCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // findViewById calls below search that attached tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ah_good_comment_layout, this);
        userIconView = (MpImageView) rootView.findViewById(R.id.ah_good_comment_user_icon_iv);
        userNameView = (TextView) rootView.findViewById(R.id.ah_good_comment_user_name_tv);
        likedNumView = (TextView) rootView.findViewById(R.id.ah_good_comment_liked_num_tv);
        descView = (TextView) rootView.findViewById(R.id.ah_good_comment_desc);
        likedIconView = (ImageView) rootView.findViewById(R.id.ah_good_comment_liked_iv);
        commentImageView = (ImageView) rootView.findViewById(R.id.ah_good_comment_iv);
        // Both listeners are created once per view and only reconfigured on each bind, so a reused
        // view keeps the same listener objects and just retargets them.
        userClickListener = new UserPageClickListener();
        likeClickListener = new GoodCommentLikeListener();
        userNameView.setOnClickListener(userClickListener);
        userIconView.setOnClickListener(userClickListener);
        likedIconView.setOnClickListener(likeClickListener);
    }

    public void bindComment(final AHGoodCommentBean comment, BaseFragment bf, FeedApi api) {
        this.comment = comment;
        PhotoUtils.setImage(userIconView, comment.getGoodCommentIcon(), 2);

        userNameView.setText(comment.getGoodCommentName());
        // A stored status of 1 means liked; any other value renders as not liked.
        updateLikeView(comment.getGoodCommentLikedStatus() == 1, comment.getGoodCommentLikedCount());
        descView.setText(comment.getGoodCommentDesc());
        userClickListener.resetForUser(getContext(), bf, comment.getGoodCommentSuid(), jumper);
        likeClickListener.setup(getContext(), comment, api);
        if(commentImageVisible) {
            commentImageView.setVisibility(VISIBLE);
        } else {
            commentImageView.setVisibility(GONE);
        }
        // Stores the bound comment's id as this view's tag, replacing the previous comment's id on
        // rebind.
        setTag(comment.getGoodCommentScmtId());
    }

    private void updateLikeView(boolean liked, long likedNum) {
        if (liked) {
            likedIconView.setImageResource(R.drawable.ah_feed_good_comment_liked_p);
            likedNumView.setTextColor(getContext().getResources().getColor(R.color.color_fc5a7d));
        } else {
            likedIconView.setImageResource(R.drawable.ah_feed_good_comment_liked_n);
            likedNumView.setTextColor(getContext().getResources().getColor(R.color.color_23232b));
        }
        // A count of zero or below hides the number, e.g. 0 ends GONE; positive counts are
        // formatted by DeviceUtils.formatNum and shown.
        if(likedNum <= 0) {
            likedNumView.setText(DeviceUtils.formatNum(likedNum + ""));
            likedNumView.setVisibility(GONE);
        } else {
            likedNumView.setText(DeviceUtils.formatNum(likedNum + ""));
            likedNumView.setVisibility(VISIBLE);
        }
    }

    /**
     * Needs a prior bindComment, since it reads and writes the bound bean. Only a change of liked
     * status triggers an update, so if the bean already holds 1 and liked is true, a new likedNum
     * is also dropped.
     */
    public void setLikedStatusAndNum(boolean liked, long likedNum) {
        if (comment.getGoodCommentLikedStatus() != (liked ? 1 : 0)) {
            comment.setGoodCommentLikedStatus(liked ? 1 : 0);
            comment.setGoodCommentLikedCount(likedNum);
            updateLikeView(liked, likedNum);
        }
    }

    public void setCommentImageVisible(boolean visible) {
        commentImageVisible = visible;
    }
}
