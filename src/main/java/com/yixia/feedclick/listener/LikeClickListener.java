/*
 * Toggles the like state of one feed item on click. For a logged-in user the feed's liked flag
 * picks a like or dislike request through FeedActionApi, and the response is reported to the
 * callbacks and the event tracker; for a user who is not logged in the callbacks are told of
 * success at once, with no request. Each success posts a DataSynEvent carrying the new state and
 * the smid so other listeners can sync. init must run before the first click.
 */
package com.yixia.feedclick.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.feedclick.api.FeedActionApi;
import com.yixia.feedclick.callback.LikeCallback;
import com.yixia.feedclick.callback.UnlikeCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 喜欢按键处理监听器
 */

public class LikeClickListener implements View.OnClickListener {

    private Context context;
    private FeedBean feed;
    private BaseFragment host;
    private UnlikeCallback unlikeCallback;
    private LikeCallback likeCallback;
    /**
     * Pending requests are kept so a new toggle can cancel the earlier one; like() cancels the
     * request in likeRequest and stores its own in unlikeRequest, and unlike() does the reverse.
     */
    private Call<MediaLikeBean> likeRequest;
    private Call<MediaLikeBean> unlikeRequest;
    private IntEventListener eventTracker;

    public RequestManager netClient = NetServiceFactory.getInstance();
    private FeedActionApi feedApi = netClient.create(FeedActionApi.class);

    public void init(
            Context context,
            BaseFragment host,
            FeedBean feed,
            LikeCallback likeCallback,
            UnlikeCallback unlikeCallback,
            IntEventListener eventTracker) {
        this.context = context;
        this.feed = feed;
        this.host = host;
        this.unlikeCallback = unlikeCallback;
        this.likeCallback = likeCallback;
        this.eventTracker = eventTracker;
    }

    @Override
    public void onClick(View v) {
        onLikeClicked();
    }

    /**
     * 根据用户是否登录进行喜欢和不喜欢操作
     */
    public void onLikeClicked() {
        if (host == null) {
            return;
        }

        // Not logged in: the local state still flips, because the callbacks and the sync event
        // fire without any server call.
        if (AccountManager.getInstance().isLogin()) {
            toggleLike(context, feed);
        } else {
            // liked == 1 means the item is liked now, so a tap reports an unlike (MODE_TWO); any
            // other value reports a like (MODE_ONE).
            if (feed.getLiked() == 1) {
                if (unlikeCallback != null) {
                    if (feed != null && eventTracker != null){
                        eventTracker.onFirst(DeliverConstants.Mode.MODE_TWO);
                    }
                    unlikeCallback.onSuccess();
                    postDataSyn(false);
                }
            } else {
                if (likeCallback != null) {
                    likeCallback.onSuccess();
                    if (feed != null && eventTracker != null){
                        eventTracker.onFirst(DeliverConstants.Mode.MODE_ONE);
                    }
                    postDataSyn(true);
                }
            }
        }
    }

    /**
     * 切换喜欢状态
     */
    public void toggleLike(Context context, FeedBean feed) {
        // Callable directly to skip the login branch; it returns quietly when context or feed is
        // null.
        if (context == null || feed == null) {
            return;
        }
        if (feed.getLiked() == 1) {
            unlike();
        } else {
            like();
        }
    }

    /**
     * 喜欢视频
     */
    private void like() {
        // feedApi is set when the listener is constructed; if the factory gave null, the toggle is
        // dropped.
        if (feedApi == null) {
            return;
        }

        // Cancels the request that unlike() last stored before the like request is sent.
        if (likeRequest != null) {
            likeRequest.cancel();
        }
        unlikeRequest = feedApi.likeMedia(feed.getSmid());
        unlikeRequest.enqueue(new NetCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object o) throws Exception {
                onLikeSucceed((MediaLikeBean) o);
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (likeCallback != null) {
                    likeCallback.onFailure();
                }

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {
            }

            // The tracker fires only when a response body was parsed, yet the callback and the
            // sync event fire even when it is null.
            public void onLikeSucceed(MediaLikeBean data) throws Exception {
                if (likeCallback != null) {
                    likeCallback.onSuccess();
                    if (data != null && eventTracker != null){
                        eventTracker.onFirst(DeliverConstants.Mode.MODE_ONE);
                    }
                    postDataSyn(true);
                }
            }

        });
    }

    /**
     * 取消喜欢视频
     */
    private void unlike() {
        if (feedApi == null) {
            return;
        }

        // Cancels the request that like() last stored before the dislike request is sent.
        if (unlikeRequest != null) {
            unlikeRequest.cancel();
        }
        likeRequest = feedApi.dislikeMedia(feed.getSmid());
        likeRequest.enqueue(new NetCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Object o) throws Exception {
                onUnlikeSucceed((MediaLikeBean) o);
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (unlikeCallback != null) {
                    unlikeCallback.onFailure();
                }
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {
            }

            public void onUnlikeSucceed(MediaLikeBean data) throws Exception {
                // Without an unlike callback the success is swallowed: no tracking and no sync
                // event.
                if (unlikeCallback != null) {
                    if (data != null && eventTracker != null){
                        eventTracker.onFirst(DeliverConstants.Mode.MODE_TWO);
                    }
                    unlikeCallback.onSuccess();
                    postDataSyn(false);
                }
            }
        });
    }

    /**
     * 喜欢或取消喜欢后发送数据同步事件
     *
     * @param liked true：喜欢；false：取消喜欢
     */
    private void postDataSyn(boolean liked) {
        DataSynEvent dataSynEvent = new DataSynEvent();
        dataSynEvent.setB(liked);
        dataSynEvent.setSmid(feed.getSmid());
        EventBus.getDefault().post(dataSynEvent);
    }
}
