/*
 * Shows the list of all rewards as a paged, pull-to-refresh list. onViewCreated wires the title
 * buttons, the recycler view, the load-more wrapper and the reward API, then fetches the first
 * page. Pull-to-refresh resets to page 1 and cursor 0, while scrolling near the end increments
 * page and fetches again. loadRewards cancels any pending request and sends the start time of the
 * last loaded item as the cursor, so new pages are appended to itemList. Unlike the joined-rewards
 * screen, there is no summary header, and an empty first page clears the list.
 */
package com.yixia.videoeditor.reward;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.bean.feed.base.RewardBean;
import com.yixia.bean.feed.base.RewardBeanList;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.reward.api.RewardApi;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * List of all rewards
 */

public class RewardListFragment extends TitleBarFragment implements View.OnClickListener, MpPtrFrameLayout.PtrLoadCallBack {

    protected BaseLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RewardListAdapter listAdapter;
    private LoadMoreAdapter wrapperAdapter;

    private View emptyView;
    private MpPtrFrameLayout refreshLayout;
    private RequestManager netClient;
    private Call<RewardBeanList> request;


    private RewardApi rewardApi;
    private ImageView backView;
    private TextView titleRightView;
    /**
     * Rows from every page so far; the whole list is handed to the adapter on each update.
     */
    private List<BaseItemData> itemList = new ArrayList<>();

    /**
     * Not sent to the server; it only tells onComplete whether a response starts the list over (1)
     * or appends to it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Cursor sent to getRewardList: 0 when the list starts over, otherwise the start time of the
     * last loaded row.
     */
    private long startTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.reward_list_fragment;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.reward_list_fragment_title_layout;
    }

    @Override
    protected boolean enableTitleScroll() {
        return false;
    }


    @Override
    protected void initView() {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backView = (ImageView) view.findViewById(R.id.back);
        titleRightView = (TextView) view.findViewById(R.id.title_right_tv);
        backView.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.reward_list_recyclerView);
        layoutManager = new BaseLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new RewardListAdapter(false);
        wrapperAdapter = new LoadMoreAdapter(listAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        refreshLayout = (MpPtrFrameLayout) view.findViewById(R.id.reward_list_refresh_layout);
        refreshLayout.setPtrLoadCallBack(this);
        emptyView = view.findViewById(R.id.reward_no_data_tips);

        netClient = NetServiceFactory.getInstance();
        rewardApi = netClient.create(RewardApi.class);

        wrapperAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging waits until the last visible position is at least 5, so a short list does
                // not trigger a fetch.
                if (layoutManager.findLastVisibleItemPosition() >= 5) {
                    page++;
                    loadRewards();
                }
            }
        });
        // A cursor of 0 makes the first fetch start from the beginning.
        startTime = 0;
        loadRewards();
    }

    @Override
    public void loadBefore() {

    }

    @Override
    public void load() {
        // A refresh starts over: page 1 makes the response replace itemList, and cursor 0 restarts
        // the paging.
        page = 1;
        startTime = 0;
        loadRewards();
    }

    @Override
    public void loadAfter() {
        // Ends the refresh layout's loading state; no fetch happens here.
        if (refreshLayout != null) {
            refreshLayout.loadEnd();
        }
    }

    private void loadRewards() {
        // Cancels the older call so that only the newest request belongs to this fragment.
        if (request != null) {
            request.cancel();
        }
        request = rewardApi.getRewardList(startTime, pageSize);
        request.enqueue(new ResultCallback<RewardBeanList>() {
            @Override
            public void onComplete(RewardBeanList result) throws Exception {
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    if (page == 1) {
                        itemList.clear();
                    }
                    for (int i = 0; i < result.getList().size(); i++) {
                        RewardBean bean = result.getList().get(i);
                        itemList.add(bean);
                    }
                    // The next cursor is the start time of the last accumulated row. For example,
                    // after pages of 20 and 7 it is row 27's start time.
                    startTime = ((RewardBean) itemList.get(itemList.size() - 1)).getStart_time();

                    wrapperAdapter.updateData(itemList);
                    // This compares this page's size, so a page shorter than 20 ends paging.
                    setLoadEnabled(result.getList().size() >= pageSize);
                    emptyView.setVisibility(View.GONE);
                } else {
                    // An empty first page clears the rows from before the refresh and pushes the
                    // empty list to the adapter, so stale rows disappear.
                    if (page == 1) {
                        itemList.clear();
                        wrapperAdapter.updateData(itemList);
                    }
                    // The empty tip appears only when no rows remain; an empty later page leaves
                    // the loaded rows shown.
                    if (itemList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Load-more stays off until a later response with items turns it back on.
                    setLoadEnabled(false);
                }
            }
        });
    }

    /**
     * Shows and enables the load-more footer together, or hides and disables both; it is ignored
     * before the wrapper adapter exists.
     */
    protected void setLoadEnabled(boolean enabled) {
        if (wrapperAdapter != null) {
            if (enabled) {
                wrapperAdapter.setLoadMoreShown(true);
                wrapperAdapter.setLoadMoreEnabled(true);
            } else {
                wrapperAdapter.setLoadMoreShown(false);
                wrapperAdapter.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests on the client obtained in onViewCreated when the view goes away.
        netClient.cancelAll();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.title_right_tv) {
            // The right title button opens the reward rules page through FeedUtils.openTarget.
            FeedUtils.openTarget(getContext(), "http://n.shortvideo.example/rewardRule", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases every player whenever this screen resumes.
        PlayerManager.getInstance().releaseAll();
    }
}
