/*
 * Toggles a like on a feed item. A click makes the like icon visible and picks like or unlike from
 * the feed's liked flag. It posts a DataSynEvent, then sends likeMedia or dislikeMedia through
 * FeedApi. When the request completes or fails, a thumb-up statistic is reported with the list
 * position from setup; a non-null response also notifies the stats bridge. Each direction cancels
 * the last request of the opposite direction, so the newest toggle wins over an earlier opposite
 * one.
 */
package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.videoeditor.home.api.FeedApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 点赞/取消赞事件
 */
public class LikeToggleListener implements View.OnClickListener {
    /**
     * like() keeps its call in unlikeRequest and cancels likeRequest; unlike() does the reverse. A
     * pending request of the same direction is replaced without being cancelled.
     */
    Call<MediaLikeBean> likeRequest;
    Call<MediaLikeBean> unlikeRequest;
    private Context context;
    private FeedBean feed;
    private ImageView likeIcon;
    private TextView likeCountView;
    private FeedApi dataSource;
    private BaseFragment host;
    private IntEventListener statsBridge;
    private int position;

    public void setup(Context context, FeedBean feed, ImageView likeIcon, TextView likeCountView, FeedApi dataSource, BaseFragment host, IntEventListener statsBridge, int position) {
        this.context = context;
        this.feed = feed;
        this.likeIcon = likeIcon;
        this.likeCountView = likeCountView;
        this.dataSource = dataSource;
        this.host = host;
        this.statsBridge = statsBridge;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        toggleLike(context, likeIcon, feed);
    }

    /**
     * 点赞或取消赞
     */
    public void toggleLike(Context context, ImageView touchView, FeedBean itemData) {
        // Returns quietly on a null context or feed. touchView must be non-null, since its
        // visibility is read next.
        if (context == null || itemData == null) {
            return;
        }
        // A hidden like icon is shown before the toggle runs.
        if (touchView.getVisibility() == View.GONE) {
            touchView.setVisibility(View.VISIBLE);
        }
        // Only liked == 1 counts as liked; any other value sends a like.
        if (itemData.getLiked() == 1) {
            unlike(statsBridge);
        } else {
            like(statsBridge);
        }
    }

    private void like(final IntEventListener listener) {
        // The event goes out before the request, so subscribers see the new state even if the call
        // later fails.
        postDataSyncEvent(true);
        unlikeRequest = dataSource.likeMedia(feed.getSmid());
        unlikeRequest.enqueue(new NetCallback<MediaLikeBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(MediaLikeBean bean) throws Exception {
                // The like path reports action 1; completion passes flag 0, and failure below
                // passes flag 1.
                report(1, 0);
                // The bridge is told only when a response body arrived, while the report above
                // runs for a null body too.
                if (bean != null) {
                    if (listener != null) {
                        listener.onFirst(DeliverConstants.Mode.MODE_ONE);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(Throwable e) {
                report(1, 1);
            }

            @Override
            public void onEnd() {
            }
        });
        // The older opposite-direction request is cancelled only after this like has been
        // enqueued.
        if (likeRequest != null) {
            likeRequest.cancel();
        }
    }

    private void unlike(final IntEventListener listener) {
        postDataSyncEvent(false);
        if (unlikeRequest != null) {
            unlikeRequest.cancel();
        }
        likeRequest = dataSource.dislikeMedia(feed.getSmid());
        likeRequest.enqueue(new NetCallback<MediaLikeBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(MediaLikeBean bean) throws Exception {
                // Unlike reports action 2, with flag 0 on completion and flag 1 on failure.
                report(2, 0);
                if (bean != null) {
                    if (listener != null) {
                        listener.onFirst(DeliverConstants.Mode.MODE_TWO);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(Throwable e) {
                report(2, 1);
            }

            @Override
            public void onEnd() {
            }
        });

    }

    /**
     * The event carries the feed's smid and the new state, true for like and false for unlike.
     */
    private void postDataSyncEvent(boolean isLike) {
        DataSynEvent event = new DataSynEvent();
        event.setB(isLike);
        event.setSmid(feed.getSmid());
        EventBus.getDefault().post(event);
    }

    private void report(int action, int flag) {
        // Item type 1 is reported as type 1; every other item type is reported as 2.
        int type = feed.getItemType() == 1 ? 1 : 2;
        DeliverStatistics.getInstance().reportMediaThumbup(position, feed.getSmid(), type, feed.getImpression_id(), action, flag);
    }
}
