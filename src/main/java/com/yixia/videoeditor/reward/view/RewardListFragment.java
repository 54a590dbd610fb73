/*
 * Shows a reward's entries in a two-column grid wrapped by a LoadMoreAdapter, paging through
 * RewardApi either by rank or by creation time. onViewCreated creates the services, reads the
 * reward id from the arguments and builds the grid, and building the grid starts the first
 * refresh; when the wrapper asks for more, loadMore continues from the last loaded item. items is
 * the single list behind the adapter, the span lookup, click handling and like-state sync, and
 * each RecyclerView position is shifted by the wrapper's header count before indexing it. EventBus
 * events update like state on visible rows.
 */
package com.yixia.videoeditor.reward.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.RewardDetailBean;
import com.yixia.bean.feed.base.RewardDetailHeadBean;
import com.yixia.bean.feed.base.RewardDetailListBean;
import com.yixia.bean.feed.base.RewardDetailNoDataBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseGridLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.FeedFilterUtils;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.reward.adapter.RewardAdapter;
import com.yixia.videoeditor.reward.api.RewardApi;
import com.yixia.videoeditor.reward.viewholder.RewardDetailViewHolder;
import com.yixia.widget.load.LoadingController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardListFragment extends BaseFragment {

    /**
     * Stays empty when the arguments carry neither a head bean nor a non-empty "srwid"; requests
     * are then sent with the empty id.
     */
    public String rewardId = "";
    /**
     * Only the latest list call is kept, so loadMore and refresh can cancel it before starting
     * another.
     */
    protected Call<RewardDetailListBean> listRequest;
    protected RewardApi rewardService;
    private RecyclerView recyclerView;
    private LoadingController loadingView;
    /**
     * Backs the adapter through notifyAdapter; it holds RewardDetailBean rows or, when nothing was
     * loaded, a single RewardDetailNoDataBean placeholder.
     */
    private List<BaseItemData> items = new ArrayList<>();
    private RewardAdapter rewardAdapter;
    private LoadMoreAdapter wrapperAdapter;
    private RequestManager requestClient;
    /**
     * Never sent to the server: 1 selects the first-page request with a zero cursor and makes the
     * next response replace items; it grows by one after each non-empty page.
     */
    private int pageIndex = 1;// 默认为1页
    /**
     * Entry count requested per call in both sort modes.
     */
    private int pageSize = 10;// 默认为10条

    /**
     * Read from the "isRank" argument and passed to the adapter's setJoined.
     */
    private boolean showRank = false;

    /**
     * Receives the "全部(n)" title when title updates are enabled.
     */
    private RewardDetailFragment titleListener;
    /**
     * Adapter positions include header rows, so the header count is subtracted before indexing
     * items, e.g. with one header position 3 reads items[2]; only FeedBean rows open the detail
     * page.
     */
    private ItemHolder.OnItemClickListener itemClickListener = new ItemHolder.OnItemClickListener() {
        @Override
        public void onClick(int position, View v) {
            if (items != null && items.size() > position - wrapperAdapter.getHeaderCount() &&
                    items.get(position - wrapperAdapter.getHeaderCount()) != null && items
                    .get(position - wrapperAdapter.getHeaderCount()) instanceof FeedBean) {
                FeedBean feedBean = (FeedBean) items.get(position - wrapperAdapter
                        .getHeaderCount());
                DetailFragmentRouter rounter = new YxRouter().createRouterService(getContext(),
                        DetailFragmentRouter.class);
                rounter.startDetailActivityForReward(feedBean, 0, true);
            }
        }
    };

    /**
     * In the 2-span grid the no-data placeholder fills the whole row, while every other row takes
     * one column, including positions past the end of items such as the footer.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager
            .SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {
            int adjPos = position - wrapperAdapter.getHeaderCount();
            if (items.size() > adjPos && items.get(adjPos) instanceof RewardDetailNoDataBean) {
                return 2;
            } else {
                return 1;
            }
        }
    };
    /**
     * Set only by enableTitleUpdate; it gates the title callback in loadTimedPage.
     */
    private boolean titleUpdateEnabled = false;
    /**
     * 排序方式：0为排行榜（按rankid分页）；1为全部列表（按时间分页）
     */
    private int sortMode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every posted Object on the main thread and acts only on DataSynEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        if (event != null && event instanceof DataSynEvent) {
            refreshItemState((DataSynEvent) event);
        }
    }

    /**
     * Finds each row whose smid matches the event and updates its like state directly on the view
     * holder, without a rebind through the adapter.
     */
    protected void refreshItemState(DataSynEvent synEvent) {
        if (synEvent == null || recyclerView == null || items == null) {
            return;
        }
        int headerCount = 0;
        for (int i = 0; i < items.size(); i++) {
            BaseItemData itemData = items.get(i);
            if (itemData instanceof RewardDetailBean) {
                RewardDetailBean feedInfo = (RewardDetailBean) itemData;
                if (feedInfo != null && synEvent.getSmid().equals(feedInfo.getSmid())) {
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof
                            LoadMoreAdapter) {
                        headerCount = ((LoadMoreAdapter) recyclerView.getAdapter()).getHeaderCount();
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Adds the wrapper's header count to turn an items index into an adapter
                    // position, e.g. items[4] with one header is position 5.
                    View viewByPosition = layoutManager.findViewByPosition(i + headerCount);
                    // findViewByPosition returns null for rows that are not laid out, so only
                    // visible rows are updated.
                    if (viewByPosition != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder
                                (viewByPosition);
                        if (viewHolder instanceof RewardDetailViewHolder) {
                            ((RewardDetailViewHolder) viewHolder).updateLikeState(synEvent.isB());
                        }
                    }
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the services must exist before setupRecyclerView hands rewardService to
        // the adapter, and readArguments must set rewardId before setupRecyclerView triggers
        // refresh.
        initServices();
        ViewGroup rootView = (ViewGroup) view.findViewById(R.id.mp_reward_fragment_rootview);
        loadingView = new LoadingController(getActivity(), rootView);
        // The loading view starts hidden; its retry button reloads from page 1.
        loadingView.hideLoading();
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });
        readArguments();
        findRecyclerView(view);
        setupRecyclerView();
    }

    private void initServices() {
        requestClient = NetServiceFactory.getInstance();
        rewardService = requestClient.create(RewardApi.class);
    }

    private void readArguments() {
        // Arguments are read only while attached to an activity that has an intent.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                Serializable rewardHeadSer = bundle.getSerializable("rewardDetailHeadBean");
                String srwid = bundle.getString("srwid");
                showRank = bundle.getBoolean("isRank", false);
                // The head bean's id takes precedence; "srwid" is used only when no head bean is
                // present.
                if (rewardHeadSer != null && rewardHeadSer instanceof RewardDetailHeadBean) {
                    rewardId = ((RewardDetailHeadBean) rewardHeadSer).getSrwid();
                } else if (StringUtils.isNotEmpty(srwid)) {
                    rewardId = srwid;
                }
            }
        }
    }

    public void findRecyclerView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.reward_recycleview);
    }

    public void setupRecyclerView() {
        // Two columns; spanSizeLookup lets the placeholder take both.
        BaseGridLayoutManager layoutManager = new BaseGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        rewardAdapter = new RewardAdapter();
        rewardAdapter.setHost(this);
        rewardAdapter.setRewardApi(rewardService);
        rewardAdapter.setCallback(itemClickListener);
        rewardAdapter.setJoined(showRank);
        wrapperAdapter = new LoadMoreAdapter(rewardAdapter);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setAdapter(wrapperAdapter);
        // 设置item之间的间距的处理
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DeviceUtils.dipToPX(getContext(),
                3.0F)));
        wrapperAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // The footer stays hidden and load-more stays off until a first non-empty page arrives.
        wrapperAdapter.setLoadMoreShown(false);
        wrapperAdapter.setLoadMoreEnabled(false);
        refresh();
    }


    /**
     * Keeps pageIndex, so the chosen loader builds its cursor from the last loaded item; any
     * sortMode other than 0 uses the time-ordered list.
     */
    public void loadMore() {
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (sortMode == 0) {
            loadRankedPage();
        } else {
            loadTimedPage();
        }
    }

    public void refresh() {
        // Resetting to 1 makes the loader send a zero cursor and clear items only when the
        // response lands, so the old list stays visible until then.
        pageIndex = 1;
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (sortMode == 0) {
            loadRankedPage();
        } else {
            loadTimedPage();
        }
    }

    private void loadRankedPage() {
        // The rank cursor is the rankid of the last loaded entry, e.g. after a page ending at
        // rankid 10 the next call passes 10.
        if (pageIndex == 1) {
            listRequest = rewardService.getRewardRank(rewardId, pageSize, 0);
        } else if (items != null && items.size() > 0) {
            BaseItemData journalFeed = items.get(items.size() - 1);
            // The cast relies on the last item being a RewardDetailBean; the placeholder is added
            // only while pageIndex is still 1, and that value sends requests down the first
            // branch.
            int rankid = ((RewardDetailBean) journalFeed).getRankid();
            listRequest = rewardService.getRewardRank(rewardId, pageSize, rankid);
        }
        listRequest.enqueue(new NetCallback<RewardDetailListBean>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(RewardDetailListBean response) throws Exception {
                if (response != null) {
                    // Only a first-page response replaces the list; later pages append.
                    if (pageIndex == 1) {
                        if (items != null && items.size() > 0) {
                            items.clear();
                        }
                    }
                    List<RewardDetailBean> newItems = response.getList();
                    // Filtering runs before the emptiness check, so the end-of-list decision uses
                    // the filtered page.
                    FeedFilterUtils.removeInvalidFeeds(newItems);
                    if (newItems != null && newItems.size() > 0) {
                        items.addAll(newItems);
                        notifyAdapter();
                        // Advanced only after a non-empty page, so a failed or empty response
                        // leaves the next request on the same cursor.
                        pageIndex++;
                        wrapperAdapter.setLoadMoreShown(true);
                        wrapperAdapter.setLoadMoreEnabled(true);
                    } else {
                        wrapperAdapter.setLoadMoreShown(false);
                        wrapperAdapter.setLoadMoreEnabled(false);
                        if (items.size() == 0) {
                            RewardDetailNoDataBean noMoreDataItem = new RewardDetailNoDataBean();
                            items.add(noMoreDataItem);
                            notifyAdapter();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                Log.e("wrapperAdapter", "onFailed" + Thread.currentThread().getName() + "time==" +
                        System.currentTimeMillis());
                wrapperAdapter.setLoadMoreShown(false);
                wrapperAdapter.setLoadMoreEnabled(false);
                Log.e("wrapperAdapter", "wrapperAdapter loadMoreEnd" + Thread.currentThread()
                        .getName());
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void loadTimedPage() {
        if (pageIndex == 1) {
            // Time mode uses the last entry's created_at as cursor instead of rankid, with 0L on
            // the first page.
            listRequest = rewardService.getRewardDetailAll(rewardId, pageSize, 0L);
        } else if (items != null && items.size() > 0) {
            BaseItemData journalFeed = items.get(items.size() - 1);
            long createdAt = ((RewardDetailBean) journalFeed).getCreated_at();
            listRequest = rewardService.getRewardDetailAll(rewardId, pageSize, createdAt);
        }
        listRequest.enqueue(new NetCallback<RewardDetailListBean>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(RewardDetailListBean response) throws Exception {
                if (response != null) {
                    if (pageIndex == 1) {
                        if (items != null && items.size() > 0) {
                            items.clear();
                        }
                    }
                    List<RewardDetailBean> newItems = response.getList();
                    FeedFilterUtils.removeInvalidFeeds(newItems);
                    if (newItems != null && newItems.size() > 0) {
                        items.addAll(newItems);
                        notifyAdapter();
                        pageIndex++;
                        wrapperAdapter.setLoadMoreShown(true);
                        wrapperAdapter.setLoadMoreEnabled(true);
                        // The count covers everything loaded so far, e.g. two pages of 10 show
                        // 全部(20); it is not updated on empty pages or in rank mode.
                        if (titleUpdateEnabled && titleListener != null) {
                            titleListener.updateSecondTitle("全部(" + items.size() + ")");
                        }
                    } else {
                        wrapperAdapter.setLoadMoreShown(false);
                        wrapperAdapter.setLoadMoreEnabled(false);
                        if (items.size() == 0) {
                            RewardDetailNoDataBean noMoreDataItem = new RewardDetailNoDataBean();
                            items.add(noMoreDataItem);
                            notifyAdapter();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                wrapperAdapter.setLoadMoreShown(false);
                wrapperAdapter.setLoadMoreEnabled(false);
                Log.e("wrapperAdapter", "onFailed" + Thread.currentThread().getName() + "time==" +
                        System.currentTimeMillis());
                Log.e("wrapperAdapter", "wrapperAdapter loadMoreEnd" + Thread.currentThread()
                        .getName());
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Hands the whole items list to the wrapper to diff against what it shows; before
     * setupRecyclerView creates the wrapper this does nothing.
     */
    public void notifyAdapter() {
        if (wrapperAdapter != null) {
            wrapperAdapter.applyDiffData(items);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending calls so that no callback touches the grid after its views are gone.
        requestClient.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //当页面再次可见时停止播放
        PlayerManager.getInstance().releaseAll();
    }

    /**
     * Stores the fragment whose updateSecondTitle receives the loaded entry count.
     */
    public void setTitleListener(RewardDetailFragment fragment) {
        this.titleListener = fragment;
    }

    /**
     * Titles change only if setTitleListener was also called, and only in time mode.
     */
    public void enableTitleUpdate() {
        titleUpdateEnabled = true;
    }

    /**
     * Read at each refresh and loadMore, so setting it before onViewCreated decides the first
     * request.
     */
    public void setSortMode(int mode) {
        this.sortMode = mode;
    }
}
