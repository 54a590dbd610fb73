/*
 * Shows the signed-in user's saved feed posts page by page, filling the inherited itemDataList
 * from homeService.getCollectionMedias and pushing it to recyclerAdapter. pageNo is the only
 * paging state: refreshData resets it to 1, loadMore reuses it, and the success callback advances
 * it only after a full page. That callback also decides whether the empty view and the load-more
 * footer show. The fragment registers with EventBus when its view is inflated and unregisters when
 * the view is destroyed, passing DataSynEvent events to onDataSynEvent2 in between.
 */
package com.yixia.miaopai.mypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bridge.pager.PagerProvider;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.mpfeed.R;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.player.player.PlayerManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavoriteListFragment extends BaseFeedMainFragment implements PagerProvider {

    /**
     * Next page to request; it starts at 1, refreshData sets it back to 1, and it goes up only
     * when a reply fills a whole page.
     */
    private int pageNo = 1;
    /**
     * A reply with at least this many items is taken to mean more pages may follow.
     */
    private int pageSize = 20;
    private TextView emptyView;

    @Override
    protected int getTitleBarId() {
        return R.layout.feed_comment_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_main_liked_list;
    }

    @Override
    public void onViewInflated(View view, @Nullable Bundle savedInstanceState) {
        //注册
        EventBus.getDefault().register(this);
        emptyView = view.findViewById(R.id.nodata);
        emptyView.setText("还没有收藏的帖子");
        ((TextView) view.findViewById(R.id.tv_title)).setText("我的收藏");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The first load uses pageNo as it stands, which is 1 on a new fragment.
        loadData();
    }

    @Override
    public void refreshData() {
        // With pageNo at 1, the success callback clears itemDataList before appending, so a
        // refresh replaces the list instead of extending it.
        pageNo = 1;
        loadData();
    }

    @Override
    public void loadMore() {
        // pageNo is left alone here; the previous success callback has already advanced it past
        // the last full page.
        loadData();
    }

    public void loadData() {
        // Only one request may be in flight, so a refresh started during a load-more drops the
        // older page's reply.
        if (feedCallback != null) {
            feedCallback.cancel();
        }
        feedCallback = homeService.getCollectionMedias(AccountManager.getInstance().getCurrentUser().getSuid(), pageSize, pageNo);

        feedCallback.enqueue(new ResultCallback<HomeFeedBean>() {

            @Override
            public void onComplete(HomeFeedBean data) throws Exception {
                if (refreshLayout != null) {
                    refreshLayout.loadEnd();
                }
                if (pageNo == 1) {
                    itemDataList.clear();
                }
                List<FeedBean> feedBeanList = data.getList();
                if (feedBeanList != null) {
                    itemDataList.addAll(feedBeanList);
                }
                // The adapter diffs against the whole accumulated list, not just the new page.
                recyclerAdapter.applyDiffData(itemDataList);
                if (feedBeanList != null && feedBeanList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // With pageSize 20, a reply of 20 items moves pageNo from 1 to 2 and keeps
                    // load-more on; a reply of 7 is treated as the last page and turns it off.
                    if (feedBeanList.size() >= pageSize) {
                        pageNo++;
                        recyclerAdapter.setLoadMoreShown(true);
                        recyclerAdapter.setLoadMoreEnabled(true);
                    } else {
                        recyclerAdapter.setLoadMoreShown(false);
                        recyclerAdapter.setLoadMoreEnabled(false);
                    }
                } else {
                    // An empty later page keeps the items already shown; the empty view appears
                    // only when nothing has been loaded at all.
                    if (itemDataList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    recyclerAdapter.setLoadMoreShown(false);
                    recyclerAdapter.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                super.onFailed(t);
                if (refreshLayout != null) {
                    refreshLayout.loadEnd();
                }
                // A failure keeps current items and turns load-more off, so only refreshData can
                // restart paging.
                if (itemDataList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                recyclerAdapter.setLoadMoreShown(false);
                recyclerAdapter.setLoadMoreEnabled(false);
            }
        });
    }

    @Override
    public int resolveTitleBarId() {
        return 0;
    }


    @Override
    public void onDispatchTouch() {

    }

    @Override
    public void onSelectedPageChanged(int oldPosition, int newPosition) {

    }

    @Override
    public void onRootTouch() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing down the view also releases every player held by PlayerManager.
        PlayerManager.getInstance().releaseAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ManagedFragment getPager() {
        return this;
    }

    /**
     * Because the parameter is Object, EventBus delivers every posted event here on the main
     * thread, and the instanceof check keeps only DataSynEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        if (event instanceof DataSynEvent) {
            onDataSynEvent2((DataSynEvent) event);
        }
    }

}
