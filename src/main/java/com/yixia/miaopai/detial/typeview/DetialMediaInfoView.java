/*
 * Fills the detail page's header with the author line, the description and the comment count.
 * Callers set the fragment, the comment listener and the relation mode first, because bindFeed
 * reads these fields when it runs. bindFeed then hands the fragment and card listener to
 * MPUserNameLayout, binds the author, and writes the text fields. A tap on the count goes to
 * whatever CommentClickListener is set at tap time.
 */
package com.yixia.miaopai.detial.typeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.mpfeed.R;
import com.yixia.videoeditor.home.view.MPUserNameLayout;

/**
 * 视频详情信息：author name (with follow), description and the comment count, which opens the
 * comments when tapped.
 */
public class DetialMediaInfoView extends LinearLayout {

    private MPUserNameLayout userNameLayout;
    private TextView descView;
    private TextView commentCountView;
    private BaseFragment baseFragment;
    private CommentClickListener commentClickListener;
    private boolean showRelation;

    public DetialMediaInfoView(Context context) {
        super(context);
        init();
    }

    public DetialMediaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.feed_detail_media_info_view, this, true);
        userNameLayout = (MPUserNameLayout) findViewById(R.id.detail_info_user_name);
        descView = (TextView) findViewById(R.id.detail_info_desc);
        commentCountView = (TextView) findViewById(R.id.detail_info_comment_count);
        // The listener is read when the tap happens, so setDetailCommentClick may be called before
        // or after init. With no listener set, the tap does nothing.
        commentCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick();
                }
            }
        });
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setDetailCommentClick(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setShowRelationCall(MPUserNameLayout.ShowRelationCallback relationCall) {
        userNameLayout.setShowRelationCall(relationCall);
    }

    /**
     * true: the follow button takes the name's place after a delay while the viewer does not
     * follow the author.
     */
    public void setShowRelation(boolean showRelation) {
        this.showRelation = showRelation;
    }

    public void bindFeed(FeedBean feed, int position, IntEventListener cardView) {
        // A null feed returns before anything is touched, so the views keep whatever the previous
        // bind put in them.
        if (feed == null) {
            return;
        }
        // setParams comes before either bind call so the name layout already has its fragment and
        // card listener when it binds.
        userNameLayout.setParams(baseFragment, cardView);
        if (feed.getUser() != null) {
            userNameLayout.setVisibility(VISIBLE);
            // showRelation is read here and nowhere else, so changing it takes effect only on the
            // next bindFeed.
            if (showRelation) {
                userNameLayout.bindFeedWithRelation(feed, false);
                userNameLayout.showRelationDelayed();
            } else {
                userNameLayout.bindFeed(feed);
            }
        } else {
            userNameLayout.setVisibility(GONE);
        }
        // An empty or null description removes the line entirely (GONE), so it takes no space in
        // the vertical layout.
        if (TextUtils.isEmpty(feed.getDescription())) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(feed.getDescription());
        }
        // The count is joined to a fixed suffix, so a count of 12 shows as "12条评论" and 0 shows as
        // "0条评论".
        commentCountView.setText(feed.getComments_count() + "条评论");
    }

    /**
     * The comment button or count of the detail page tapped.
     */
    public interface CommentClickListener {
        void onCommentClick();
    }
}
