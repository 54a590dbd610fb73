/*
 * Opens a feed item's detail screen in the mode given to setup, unless setup marked the listener
 * blocked. It has no debounce and does not check the feed for null, so setup must be called with a
 * non-null feed before the first click. The optional callback runs before the router is created.
 */
package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;

public class DetailCopyClickListener implements View.OnClickListener {
    private ActionCallback callback;
    private Context context;
    private FeedBean feedBean;
    private BaseFragment host;
    /**
     * When true, a click does nothing, not even the callback.
     */
    private boolean blocked = false;
    private IntEventListener bridge;
    private int mode = 0;

    public void setup(Context context, FeedBean feedBean, BaseFragment host, IntEventListener bridge, boolean blocked, int mode) {
        this.context = context;
        this.feedBean = feedBean;
        this.host = host;
        this.bridge = bridge;
        this.blocked = blocked;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // The blocked check comes first, so a blocked listener neither notifies the callback nor
        // navigates.
        if (blocked) {
            return;
        }
        if (callback != null) {
            callback.onAction();
        }
        DetailFragmentRouter router = new YxRouter().createRouterService(context, DetailFragmentRouter.class);

        copyFeed();
        // The router receives the feed bound in setup together with the mode from setup.
        router.startDetailActivity(feedBean, mode);
    }

    /**
     * Builds a new FeedBean from the bound feed: meta data, id, description, like state, like and
     * comment counts, user, annotations, topics and at-list. Other fields keep whatever a fresh
     * FeedBean holds. The bound feed must be non-null.
     */
    private FeedBean copyFeed() {
        FeedBean feedNew = new FeedBean();
        feedNew.setMeta_data(feedBean.getMeta_data());
        feedNew.setSmid(feedBean.getSmid());
        feedNew.setDescription(feedBean.getDescription());
        feedNew.setLiked(feedBean.getLiked());
        feedNew.setLikes_count(feedBean.getLikes_count());
        feedNew.setComments_count(feedBean.getComments_count());
        feedNew.setUser(feedBean.getUser());
        feedNew.setAnnotations(feedBean.getAnnotations());
        feedNew.setTopics(feedBean.getTopics());
        feedNew.setAt(feedBean.getAt());
        return feedNew;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }
}
