/*
 * Opens the share menu for a feed item on click. One of the three bind methods sets the item,
 * listener, host and tracker; the item position comes from the holder when one is bound and from
 * the fixed position otherwise. On click the tracker is handed to the shared ShareManager and
 * FeedClickMenuFactory builds the menu.
 */
package com.yixia.feedclick.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.feedclick.FeedClickMenuFactory;
import com.yixia.feedclick.api.FeedActionApi;
import com.yixia.feedclick.notlike.NotLikeDialog.OnNotLikeListener;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.share.ShareManager;
import com.yixia.video.videoeditor.view.ShareMenuDialog;

/**
 * <p>
 * 视频分享点击处理
 * <>
 */

public class ShareClickListener implements View.OnClickListener {
    private Context context;
    private BaseFragment host;
    private FeedActionApi feedApi;
    private FeedBean feed;
    private OnNotLikeListener listener;
    private ItemHolder holder;
    private boolean isInFeed = false;
    private IntEventListener eventTracker;
    private int position = 0;
    private ShareMenuDialog shareDialog;

    /**
     * The FeedActionApi is created once per listener and passed on to every menu it builds.
     */
    public ShareClickListener() {
        feedApi = NetServiceFactory.getInstance().create(FeedActionApi.class);
    }

    /**
     * 在绑定RecyclerView中的视频项时调用
     * <p>
     * 分享时使用holder.getAdapterPosition()作为视频项位置
     */
    public void bindRecyclerItem(Context context, FeedBean feed, ItemHolder holder, OnNotLikeListener listener, BaseFragment host, IntEventListener eventTracker) {
        this.context = context;
        this.feed = feed;
        this.listener = listener;
        this.holder = holder;
        this.host = host;
        this.eventTracker = eventTracker;
        this.eventTracker = eventTracker;
    }

    /**
     * 在绑定视频项时调用
     */
    public void bindWithFlag(Context context, FeedBean feed, OnNotLikeListener listener, BaseFragment host, boolean isInFeed, ItemHolder holder, IntEventListener eventTracker) {
        this.context = context;
        this.feed = feed;
        this.listener = listener;
        this.host = host;
        this.isInFeed = isInFeed;
        this.holder = holder;
        this.eventTracker = eventTracker;
    }

    /**
     * 在绑定固定视频位置项时调用
     * <p>
     * 分享时使用传入的position作为视频项位置
     */
    public void bindFixedItem(Context context, FeedBean feed, OnNotLikeListener listener, BaseFragment host, int position, IntEventListener eventTracker) {
        this.context = context;
        this.feed = feed;
        this.listener = listener;
        this.host = host;
        this.position = position;
        this.eventTracker = eventTracker;
    }

    /**
     * Changes only the flag and leaves the bound item as it is.
     */
    public void setFlag(boolean isInFeed) {
        this.isInFeed = isInFeed;
    }

    @Override
    public void onClick(View view) {

        int alivePosition = 0;
        // The holder's position is read at click time, so an item moved after binding shares its
        // current position; the fixed position stays 0 when no bindFixedItem call set it.
        if (holder == null) {
            alivePosition = position;
        } else {
            alivePosition = holder.getAdapterPosition();
        }

        // ShareManager is a singleton, so the tracker set here replaces one set by any other
        // listener before the menu opens.
        ShareManager.getInstance().setEventListener(eventTracker);

        shareDialog = FeedClickMenuFactory.createFeedMenu(context, feed, alivePosition, listener, feedApi, host, isInFeed, eventTracker);
    }
}
