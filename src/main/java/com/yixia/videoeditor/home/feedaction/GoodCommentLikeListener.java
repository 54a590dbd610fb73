/*
 * Toggles the like state of a highlighted comment. Each click first posts a GoodCommentDataEvent
 * on the default EventBus, so subscribers hear of the change before any request is sent. It then
 * cancels any request this listener still has pending and sends the like or unlike call through
 * FeedApi. The request callbacks ignore the outcome, so nothing is rolled back or re-posted if the
 * server call fails. setup must supply a non-null FeedApi and comment before the first click.
 */
package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.view.View;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.bean.feed.base.AHGoodCommentBean;
import com.yixia.bean.feed.base.GoodCommentDataEvent;
import com.yixia.videoeditor.home.api.FeedApi;

import org.greenrobot.eventbus.EventBus;

public class GoodCommentLikeListener implements View.OnClickListener {
    /**
     * Handles to the latest requests, kept so the next click can cancel them before starting a new
     * one.
     */
    Call<String> likeRequest;
    Call<String> unlikeRequest;
    private FeedApi dataSource;
    private Context context;
    private AHGoodCommentBean comment;

    public void setup(Context context, AHGoodCommentBean comment, FeedApi dataSource) {
        this.context = context;
        this.comment = comment;
        this.dataSource = dataSource;
    }

    @Override
    public void onClick(View v) {
        toggleLike(context, comment);
    }

    /**
     * Public, so it can be called without a click. It returns silently if the context or the item
     * is null. The direction comes from isLiked on the passed item, but the event and request use
     * the comment from setup.
     */
    public void toggleLike(Context context, AHGoodCommentBean itemData) {
        if (context == null || itemData == null) {
            return;
        }
        if (itemData.isLiked()) {
            unlike();
        } else {
            like();
        }
    }

    private void like() {
        postGoodCommentEvent(true);
        // Both handles are cancelled before the new request is created, so an earlier like or
        // unlike that is still pending is abandoned in favour of this one.
        if (likeRequest != null) {
            likeRequest.cancel();
        }
        if (unlikeRequest != null) {
            unlikeRequest.cancel();
        }
        likeRequest = dataSource.likeComment(comment.getGoodCommentScmtId());
        likeRequest.enqueue(new NetCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String bean) throws Exception {

            }

            @Override
            public void onFailed(Throwable e) {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void unlike() {
        postGoodCommentEvent(false);
        if (likeRequest != null) {
            likeRequest.cancel();
        }
        if (unlikeRequest != null) {
            unlikeRequest.cancel();
        }
        // The unlike call is also stored in likeRequest. The next click cancels both handles, so
        // it still reaches this request.
        likeRequest = dataSource.dislikeComment(comment.getGoodCommentScmtId());
        likeRequest.enqueue(new NetCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String bean) throws Exception {

            }

            @Override
            public void onFailed(Throwable e) {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void postGoodCommentEvent(boolean isLike) {
        GoodCommentDataEvent event = new GoodCommentDataEvent();
        // The flag carries the new state: true after a like, false after an unlike.
        event.setB(isLike);
        // Subscribers get both the comment's smid and its comment id to find the affected comment.
        event.setSmid(comment.getGoodCommentSmid());
        event.setScmtId(comment.getGoodCommentScmtId());
        EventBus.getDefault().post(event);

    }
}
