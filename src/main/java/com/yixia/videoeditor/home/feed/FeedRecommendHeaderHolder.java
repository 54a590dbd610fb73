/*
 * Feed header holder that shows a horizontal row of recommendation buttons built from a
 * FeedHeadBeanMode. initView wraps a HomeButtonAdapter in a LoadMoreAdapter with load-more turned
 * off, and registers this holder as the buttons' click listener. showRecommend hands the head
 * beans to that adapter as a diff. A button click releases all players, then routes by the
 * FeedHeadBean type to FeedUtils openers, passing the host fragment given through setFragment. The
 * ScrollItemCallback methods only log or do nothing.
 */
package com.yixia.videoeditor.home.feed;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedHeadBean;
import com.yixia.bean.feed.base.FeedHeadBeanMode;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.videoeditor.home.adapter.HomeButtonAdapter;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门  头部状态栏-->推荐区域
 */

public class FeedRecommendHeaderHolder extends ItemHolder implements View.OnClickListener, ScrollItemCallback {
    /**
     * Host fragment passed to the FeedUtils openers; it stays null until setFragment is called.
     */
    private BaseFragment fragment;

    public FeedRecommendHeaderHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.layout_feed_header_recommend);
    }

    /**
     * setActive and deactivate only write log lines, and setVisiblePercent does nothing, so scroll
     * callbacks have no effect on this holder.
     */
    @Override
    public void setActive(View itemView, int itemViewType) {
        Logger.e("FeedItemHeaderRecommendHolder", "setActive");
    }

    @Override
    public void deactivate(View itemView, int itemViewType) {
        Logger.e("FeedItemHeaderRecommendHolder", "deactivate");
    }

    @Override
    public void setVisiblePercent(int percent) {

    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    //推荐界面总体盛放
    public ViewGroup container;

    //推荐界面的列表
    private RecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    private int pageSize = 20;
    private List<BaseItemData> items = new ArrayList<>();

    @Override
    protected void initView() {
        container = (ViewGroup) findViewById(R.id.holder_layout);
        recyclerView = (RecyclerView) findViewById(R.id.feed_header_main_recommend);
        // Adapter setup runs only when a context is available, and showRecommend relies on the
        // adapter created here.
        if (getContext() != null) {
            BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            HomeButtonAdapter buttonAdapter = new HomeButtonAdapter(getContext());
            // This holder is the button adapter's click listener, so button clicks arrive in
            // onClick below, which reads a FeedHeadBean from the view's tag.
            buttonAdapter.setClickListener(this);
            adapter = new LoadMoreAdapter(buttonAdapter);
            // Loading and end layouts are registered, but load-more is disabled and hidden and its
            // listener does nothing, so the row never pages.
            adapter.setItemSpans(R.layout.mpuilibs_hro_loading_view_layout, R.layout.mpuilibs_hro_loadend_view_layout);
            adapter.setLoadMoreEnabled(false);
            adapter.setLoadMoreShown(false);
            adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean isIgnore() {
        return true;
    }

    @Override
    public void bindData(Object data) {
        // The argument must be a FeedHeadBeanMode; another type throws ClassCastException.
        showRecommend((FeedHeadBeanMode) data);
    }

    /**
     * data itself must be non-null, because its field is read without a check. A null or empty
     * feedHeadBeans leaves the adapter's current items in place. Otherwise the beans are copied
     * into a new BaseItemData list for applyDiffData, and the load-more flags are turned off again
     * after each apply.
     */
    public void showRecommend(FeedHeadBeanMode data) {
        if (data.feedHeadBeans != null && data.feedHeadBeans.size() > 0) {
            if (data.feedHeadBeans != null && data.feedHeadBeans.size() > 0) {
                List<BaseItemData> newItems = new ArrayList<>();
                newItems.addAll(data.feedHeadBeans);
                adapter.applyDiffData(newItems);
                adapter.setLoadMoreEnabled(false);
                adapter.setLoadMoreShown(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            if (view != null && view.getTag() != null && view.getTag() instanceof FeedHeadBean) {
                // All players are released through PlayerManager before any page is opened.
                PlayerManager.getInstance().releaseAll();
                FeedHeadBean data = (FeedHeadBean) view.getTag();
                // Separate ifs, not else-if: every branch whose type matches and whose required id
                // is non-empty runs.
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeHotTopic) && data != null && data.hot_topic != null && StringUtils.isNotEmpty(data.hot_topic.getStid())) {
                    FeedUtils.openTopic(getContext(), fragment, data.hot_topic.getStid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeTopic) && data != null && data.topic != null && StringUtils.isNotEmpty(data.topic.getStid())) {
                    FeedUtils.openTopic(getContext(), fragment, data.topic.getStid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeHotUser) && data != null && data.hot_user != null && StringUtils.isNotEmpty(data.hot_user.getSuid())) {
                    FeedUtils.openUserPage(getContext(), fragment, data.hot_user.getSuid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeUser) && data != null && data.user != null && StringUtils.isNotEmpty(data.user.getSuid())) {
                    FeedUtils.openUserPage(getContext(), fragment, data.user.getSuid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeLocation) && data != null && data.location != null) {
                    FeedUtils.openMap(getContext(), fragment, data.location);
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeInnerUrl) && data != null && data.url_info != null && StringUtils.isNotEmpty(data.url_info.getUrl())) {
                    // The inner URL passes true and the outer URL passes false to openTarget, the
                    // reverse of the isOuter flag in FeedMoneyHeaderHolder.openUrl; what the flag
                    // means is up to FeedUtils.openTarget.
                    FeedUtils.openTarget(getContext(), data.url_info.getUrl(), true);
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeOuterUrl) && data != null && data.url_info != null && StringUtils.isNotEmpty(data.url_info.getUrl())) {
                    FeedUtils.openTarget(getContext(), data.url_info.getUrl(), false);
                }
                // A category opens a feed channel with its id and name, and a subject opens by its
                // sid.
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeCategory) && data != null && data.category != null && StringUtils.isNotEmpty(data.category.getCategoryid())) {
                    FeedUtils.openFeedChannel(getContext(), fragment, data.category.getCategoryid(), data.category.getName());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeSubject) && data != null && data.subject != null && StringUtils.isNotEmpty(data.subject.getSid())) {
                    FeedUtils.openSubject(getContext(), fragment, data.subject.getSid());
                }
                // Reward needs only a non-null reward object and opens the reward list with just
                // the context.
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeReward) && data != null && data.reward != null) {
                    FeedUtils.openRewardList(getContext());
                }
            }
        } catch (Exception e) {
            // Any exception from routing is logged under the "devlog" tag and swallowed.
            Log.e("devlog", "----> e = " + e.toString());
        }
    }
}
