/*
 * Handles a tap on the follow button for a feed's author. After null and login checks, the
 * author's relation code decides between sending a follow request at once and opening a bottom
 * list dialog whose unfollow item sends an unfollow request. On success either path shows a toast,
 * posts a relation event on the default EventBus, calls the matching callback with the feed's smid
 * and reports to the event tracker. init must supply the callbacks and tracker before a click,
 * since the success paths call them without null checks.
 */
package com.yixia.feedclick.listener;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.mp_business.R;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.dialog.ListDialog;
import com.yixia.feedclick.api.FeedActionApi;
import com.yixia.feedclick.callback.FollowCallback;
import com.yixia.feedclick.callback.UnfollowCallback;
import com.yixia.utils.RelationApi;
import com.yixia.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 *     用于关注用户事件的处理
 * <>
 */

public class FollowClickListener implements View.OnClickListener {

    private Context context;
    private BaseFragment host;
    private FeedBean feed;
    private FollowCallback followCallback;
    private UnfollowCallback unfollowCallback;
    private IntEventListener eventTracker;

    /**
     * Created per listener instance and used to build feedApi when the fields are initialised; the
     * follow and unfollow requests below get their own RelationApi from the factory instead.
     */
    public RequestManager netClient = NetServiceFactory.getInstance();
    private FeedActionApi feedApi = netClient.create(FeedActionApi.class);

    public void init(
            Context context,
            BaseFragment host,
            FeedBean feed,
            FollowCallback followCallback,
            UnfollowCallback unfollowCallback,
            IntEventListener eventTracker) {
        this.context = context;
        this.host = host;
        this.feed = feed;
        this.followCallback = followCallback;
        this.unfollowCallback = unfollowCallback;
        this.eventTracker = eventTracker;
    }

    @Override
    public void onClick(View view) {
        handleFollowClick(context, feed);
    }

    /**
     * The passed context is used for the null check and the dialog, but the login check is given
     * the context stored by init.
     */
    public void handleFollowClick(Context context, FeedBean feed) {
        if (context == null || feed == null) {
            return;
        }

        if (feed.getUser() == null) {
            return;
        }

        // A missing host, or a false result from the host's login check, ends the tap without any
        // request.
        if (host == null || !host.mLoginService.checkLogin(this.context)) {
            return;
        }

        // 0、2：未关注，1、3：已关注
        int curStatus = feed.getUser().getRelation();
        // Relation codes other than 0 to 3 fall through the switch and nothing happens; for
        // example relation 2 sends a follow, while relation 3 opens the unfollow dialog.
        switch (curStatus) {
            case 0:
            case 2:
                follow(feed);
                break;
            case 1:
            case 3:
                unfollow(context, feed);
                break;
        }
    }

    /**
     * 关注用户
     */
    private void follow(final FeedBean feed) {
        Call<String> followRequest = NetServiceFactory
                .getInstance().create(RelationApi.class)
                .follow(feed.getUser().getSuid());

        // A null request is skipped silently, so neither the toast nor the callback fires.
        if (followRequest != null) {
            followRequest.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object o) throws Exception {
                    onFollowSucceed((String) o);
                }

                public void onFollowSucceed(String msg) throws Exception {
                    ToastUtils.showToast("已关注");
                    postRelationEvent(true, feed.getUser().getSuid());
                    followCallback.onFollowed(feed.getSmid());
                    eventTracker.onSecond(DeliverConstants.Mode.MODE_ONE);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    super.onFailed(throwable);
                    if (throwable instanceof ApiException) {
                        ToastUtils.showToast(
                                ((ApiException) throwable).getMsg());
                    }
                }
            });
        }
    }

    /**
     * 取消关注用户
     */
    private void unfollow(Context context, final FeedBean feed) {
        // An unfollow is confirmed through a list dialog showing the author's avatar rather than
        // sent straight away.
        ListDialog dialog = new ListDialog(
                context, R.style.ListDialog, feed.getUser().getAvatar());
        dialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                // The unfollow call is built on any item click, but it is enqueued only when the
                // clicked view is the tv_unfollow item.
                final Call<String> request = NetServiceFactory.getInstance()
                        .create(RelationApi.class)
                        .unfollow(feed.getUser().getSuid());
                if (vId == R.id.tv_unfollow) {
                    if (request != null) {
                        request.enqueue(new ResultCallback() {
                            @Override
                            public void onComplete(Object o) throws Exception {
                                onUnfollowSucceed((String) o);
                            }

                            public void onUnfollowSucceed(String msg) throws Exception {
                                ToastUtils.showToast("取消关注");
                                postRelationEvent(false, feed.getUser().getSuid());
                                unfollowCallback.onUnfollowed(feed.getSmid());
                                eventTracker.onSecond(DeliverConstants.Mode.MODE_TWO);
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                super.onFailed(throwable);
                            }
                        });
                    }
                }
            }
        });
        if (dialog != null) {
            dialog.showAtGravity(Gravity.BOTTOM);
        }
    }

    /**
     * 发送关注或取消关注事件
     */
    public static void postRelationEvent(boolean isFollow, String suid) {
        RelationEventBean event = new RelationEventBean();
        event.setB(isFollow);
        event.setSuid(suid);
        EventBus.getDefault().post(event);
    }
}
