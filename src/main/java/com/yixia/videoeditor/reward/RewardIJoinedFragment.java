/*
 * Shows the rewards the current user has joined as a paged, pull-to-refresh list, topped by a
 * summary header with a total count and price. onViewCreated wires the title buttons, the recycler
 * view, the load-more wrapper and the reward API, then fetches the first page. Pull-to-refresh
 * starts again from the first page, and scrolling near the end fetches the next one. Every fetch
 * goes through loadRewards, which cancels the previous request and sends the start time of the
 * last loaded item as the cursor. Rows accumulate in itemList, which is cleared only when a page-1
 * response brings items.
 */
package com.yixia.videoeditor.reward;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.bean.feed.base.RewardBean;
import com.yixia.bean.feed.base.RewardIJoinedBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.reward.api.RewardApi;

import java.util.ArrayList;
import java.util.List;

public class RewardIJoinedFragment extends TitleBarFragment implements View.OnClickListener, MpPtrFrameLayout.PtrLoadCallBack {

    protected BaseLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RewardListAdapter listAdapter;
    private LoadMoreAdapter wrapperAdapter;


    private View emptyView;

    private MpPtrFrameLayout refreshLayout;
    /**
     * Rows gathered across all pages; the whole list is handed to the wrapper adapter on every
     * update, not just the new page.
     */
    private List<BaseItemData> itemList = new ArrayList<>();
    private RequestManager netClient;
    private RewardApi rewardApi;


    /**
     * The latest reward request, kept so that loadRewards can cancel it before a new one replaces
     * it.
     */
    private Call<RewardIJoinedBean> request;

    /**
     * Never sent to the server; onComplete only checks whether it is 1, to decide between
     * replacing the list and refreshing the header, or appending.
     */
    private int page = 1;
    private int pageSize = 20;
    private ImageView backView;
    private TextView titleRightView;
    /**
     * Cursor sent to getMyRewards; it is reset to 0 whenever the list starts over, and after each
     * non-empty response it becomes the start time of the last item in itemList.
     */
    private long startTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.reward_list_i_joined_fragment;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.reward_i_joined_fragment_title_layout;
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
        listAdapter = new RewardListAdapter(true);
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
                // The next page is requested only once the last visible position is 5 or more, so
                // a list showing fewer rows than that never pages, for example one with 4 rows.
                if (layoutManager.findLastVisibleItemPosition() >= 5) {
                    page++;
                    loadRewards();
                }
            }
        });
        // Resets paging and drops any header from an earlier view, so the first response clears
        // the list and attaches a new header to this recycler view.
        page = 1;
        headerHolder = null;
        startTime = 0;
        loadRewards();
    }

    @Override
    public void loadBefore() {

    }

    @Override
    public void load() {
        // A refresh sets page 1 and cursor 0, so the response replaces itemList and refreshes the
        // header instead of appending.
        page = 1;
        startTime = 0;
        loadRewards();
    }

    @Override
    public void loadAfter() {
        // Ends the refresh layout's loading state; nothing is fetched here.
        if (refreshLayout != null) {
            refreshLayout.loadEnd();
        }
    }

    private void loadRewards() {
        // Cancels the older call so that only the newest request belongs to this fragment.
        if (request != null) {
            request.cancel();
        }
        request = rewardApi.getMyRewards(startTime, pageSize);
        request.enqueue(new ResultCallback<RewardIJoinedBean>() {
            @Override
            public void onComplete(RewardIJoinedBean result) throws Exception {
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    if (page == 1) {
                        itemList.clear();
                    }
                    for (int i = 0; i < result.getList().size(); i++) {
                        RewardBean baseVo = result.getList().get(i);
                        itemList.add(baseVo);
                    }
                    // The cursor comes from the last accumulated row, not from the response. For
                    // example, after two full pages of 20 it is the start time of row 40.
                    startTime = ((RewardBean) itemList.get(itemList.size() - 1)).getStart_time();

                    wrapperAdapter.updateData(itemList);
                    emptyView.setVisibility(View.GONE);
                    if (page == 1) {
                        // The header is added once per view. Its returned position is kept so that
                        // later page-1 responses only replace its data.
                        if (headerHolder == null) {
                            headerHolder = new HeaderHolder(recyclerView);
                            headerPosition = wrapperAdapter.addHeaderHolder(headerHolder);
                        }
                        wrapperAdapter.setHeaderData(headerPosition, new RewardSummaryData(result != null ? result.getPrice() : 0.0f, result != null ? result.getCount() : 0));
                    }
                    // Compares this page's item count with pageSize, so a page shorter than
                    // 20 ends paging.
                    setLoadEnabled(result.getList().size() >= pageSize);

                } else {
                    // Empty or null response: page 1 still shows the header, with price 0 and
                    // count 0 when the result itself is null.
                    if (page == 1) {
                        if (headerHolder == null) {
                            headerHolder = new HeaderHolder(recyclerView);
                            headerPosition = wrapperAdapter.addHeaderHolder(headerHolder);
                        }
                        wrapperAdapter.setHeaderData(headerPosition, new RewardSummaryData(result != null ? result.getPrice() : 0.0f, result != null ? result.getCount() : 0));
                    }
                    // The empty tip appears only when nothing is loaded at all; an empty later
                    // page keeps the existing rows visible.
                    if (itemList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Stops load-more until a later response with items turns it back on.
                    setLoadEnabled(false);
                }
            }
        });
    }


    /**
     * Position returned by addHeaderHolder, used as the key for every setHeaderData call.
     */
    int headerPosition;
    private HeaderHolder headerHolder;

    @Override
    protected boolean enableTitleScroll() {
        return false;
    }


    /**
     * Shows and enables the load-more footer together, or hides and disables both; it does nothing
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
        // Cancels the requests on the client obtained in onViewCreated when the view is torn down.
        netClient.cancelAll();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.title_right_tv) {
            // The right title button opens a web page through the router's web service.
            new YxRouter().createRouterService(getActivity(), WebRouterApi.class)
                    .goWebView("com.yixia.videoeditor.user.burse.FragmentBurseWeb", "http://203.0.113.8:8080/app/withdraw");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases every player each time this screen comes back to the foreground.
        PlayerManager.getInstance().releaseAll();
    }

    /**
     * Header row for the summary: initView looks up the two text views once, and each bind fills
     * them.
     */
    private class HeaderHolder extends ItemHolder<RewardSummaryData> {
        private TextView countView;
        private TextView priceView;

        public HeaderHolder(ViewGroup parent) {
            super(parent, R.layout.reward_list_i_joined_header);
        }

        @Override
        protected void initView() {
            countView = (TextView) itemView.findViewById(R.id.count);
            priceView = (TextView) itemView.findViewById(R.id.price);
        }

        @Override
        public void bindData(RewardSummaryData data) {
            showSummary(data);
        }

        public void showSummary(RewardSummaryData summary) {
            countView.setText("" + summary.count);
            // For example, count 3 and price 12.5 are shown as "3" and "￥12.5".
            priceView.setText("￥" + summary.price);
        }
    }

    /**
     * Holds the price and count taken from a response for the header row.
     */
    private class RewardSummaryData implements BaseItemData {
        float price;
        int count;

        RewardSummaryData(float price, int count) {
            this.price = price;
            this.count = count;
        }

        @Override
        public Object[] itemSameCompare() {
            return new Object[0];
        }

        @Override
        public Object[] contentSameCompare() {
            return new Object[0];
        }
    }
}
