/*
 * Shows the discovery feed in a RecyclerView as rows of three items, with pull-to-refresh and
 * load-more. It first tries the locally cached response and then requests pages of pagenum items
 * from DiscoveryApi. Each response is filtered and appended to feedBeenAll, and creatUIData turns
 * it into FeedDiscoveryHolderBean rows in feedUIBeenAll. Items that do not fill a row wait in
 * feedbeanCache, and the LoadMoreAdapter wrapper is diffed against the row list. The fields page,
 * isRefresh and isRefreshing coordinate the refresh and load-more paths. EventBus like, follow and
 * collect events update the stored FeedBeans, and each refresh attempt and result is reported
 * through UpRefreshBean.
 */
package com.yixia.miaopai.faxian.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.bean.feed.discovery.DiscoveryFeedBean;
import com.yixia.bean.user.POUser;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.base.ui.BaseFragment;
import com.yixia.inject.AutoInjector;
import com.yixia.insdb.cachedata.CacheDao;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.insdb.cachedata.CacheDataType;
import com.yixia.miaopai.faxian.ui.adapter.FeedDiscoveryAdapter;
import com.yixia.miaopai.faxian.ui.api.DiscoveryApi;
import com.yixia.miaopai.faxian.ui.helper.DiscoveryHelper;
import com.yixia.miaopai.faxian.ui.sync.FeedSynListener;
import com.yixia.miaopai.faxian.ui.sync.FeedSynManager;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryHolderBean;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryItemBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.SearchFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.AppInfo;
import com.yixia.utils.FeedFilterUtils;
import com.yixia.utils.FeedTypeConstants;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.video.videoeditor.view.RedEnvelopesView;
import com.yixia.videoeditor.blacklist.ui.BlackListActivity;
import com.yixia.videoeditor.player.scroll.active.ListViewItemActiveCalculator;
import com.yixia.widget.load.LoadingController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页发现页签
 */
public class DiscoveryFragment extends TitleBarFragment implements DontObs, FeedSynListener {
    /**
     * Autoplay calculator for visible items; every use in this class checks it for null first.
     */
    private ListViewItemActiveCalculator iPlayerScrollManager;
    /**
     * Built in onViewCreated with the shared row list; setRefreshHeader asks it to show its data.
     */
    public FeedBannerHeader feedBannerHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_dis_main;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.discovery_feed_head_seach_layout;
    }

    @Override
    protected boolean enableTitleScroll() {
        return true;
    }

    @Override
    protected void initView() {

    }

    private DiscoveryApi disCoveryApi;
    private RequestManager apiRequest;

    /**
     * Rows handed to the adapter, each holding up to three items; it is shared with
     * feedBannerHeader.
     */
    public List<BaseItemData> feedUIBeenAll = new ArrayList<>();
    /**
     * Raw feed items in the order they arrived; FeedDiscoveryItemBean.ALL_BEANS_POSTION indexes
     * into this list when an item is opened.
     */
    public List<FeedBean> feedBeenAll = new ArrayList<>();
    /**
     * Trailing items of the last response that did not fill a row of three; creatUIData puts them
     * at the front of the next response.
     */
    public List<FeedBean> feedbeanCache = new ArrayList<>();

    /**
     * Next page to request: set to 1 by refresh and incremented after each non-empty response or
     * cache load.
     */
    public int page = 1;
    /**
     * Items requested per page; 18 makes six full rows of three.
     */
    public int pagenum = 18;
    private MpPtrFrameLayout ptrFrameLayout = null;
    private RelativeLayout mSearchLayout;
    private RelativeLayout noDataView;
    private RecyclerView mRecyclerView = null;
    private FeedDiscoveryAdapter feedAdapter;
    private LoadMoreAdapter wrapperAdapter;
    private LinearLayoutManager baseLinearLayoutManager;
    private LoadingController yxLoadingView;
    private Call<DiscoveryFeedBean> apiCall;
    /**
     * Last scroll state, forwarded to the autoplay calculator on every onScrolled call.
     */
    private int mCurrentState;
    /**
     * Fixed statistics source for this screen, passed with refresh reports and to
     * RedEnvelopesView.
     */
    private int source = DeliverConstants.SOURCE_DISCOVERY;
    private boolean checkPlayedFirst = false;
    /**
     * True while a refresh started by autoRefsh is in flight, so refresh skips its own statistics
     * record; upRefreshData clears it.
     */
    private boolean isClickBottomRefresh = false;
    //红包浮层
    public RedEnvelopesView redEnvelopesView;
    protected UpRefreshBean upRefreshBean;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Singleton that collects the refresh type and source before upRefreshData reports it.
        upRefreshBean = UpRefreshBean.getInstance();

        // Both listeners are registered here and removed in onDestroyView; onDataSynEvent receives
        // the EventBus events.
        FeedSynManager.getInstance().addListener(this);//数据监听
        EventBus.getDefault().register(this);//更新监听
        ViewGroup rootView = (ViewGroup) view.findViewById(R.id.mpfeed_dis_rootview);
        yxLoadingView = new LoadingController(getActivity(), rootView);
        // Retry requests the current page value again, without resetting it.
        yxLoadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        // Kept hidden here; the request's onStart shows it only when no data is loaded yet.
        yxLoadingView.hideLoading();

        apiRequest = NetServiceFactory.getInstance();
        disCoveryApi = apiRequest.create(DiscoveryApi.class);
        if (getContext() != null) {
            DiscoveryHelper.init(getContext());

        }
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.dis_search_layout);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragmentRouter router = new YxRouter().createRouterService(_mActivity, SearchFragmentRouter.class);
                Fragment fragment = router.startSearch().getV4Fragment();
                DiscoveryFragment.this.start((BaseFragment) fragment);
            }
        });
        noDataView = (RelativeLayout) view.findViewById(R.id.mp_feed_dis_nodata);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerview);
        ptrFrameLayout = (MpPtrFrameLayout) view.findViewById(R.id.feed_dis_ptr);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        baseLinearLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        feedAdapter = new FeedDiscoveryAdapter();
        // Copies the fragment's click listeners into the adapter, so its cells call goToInface;
        // this happens before the adapter is wrapped and shown.
        AutoInjector.inject(this, feedAdapter);
        wrapperAdapter = new LoadMoreAdapter(feedAdapter);
        // Registers the loading-row and end-row layouts with the load-more wrapper.
        wrapperAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);

        mRecyclerView.setLayoutManager(baseLinearLayoutManager);
        mRecyclerView.setAdapter(wrapperAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);

        // Load-more stays off until the cache or the first response supplies rows.
        wrapperAdapter.setLoadMoreEnabled(false);
        wrapperAdapter.setLoadMoreShown(false);
        wrapperAdapter.setLoadMoreState(false, false);

        // The red-envelope layer is created only when a container exists.
        if (getSpecViewContainer() != null && getSpecViewContainer() instanceof ViewGroup) {
            FrameLayout frameLayout = getSpecViewContainer();
            redEnvelopesView = new RedEnvelopesView(getContext(), frameLayout, mLoginService, source);
        }

        // The header receives the same feedUIBeenAll instance, so rows it adds and rows added here
        // end up in one list.
        feedBannerHeader = new FeedBannerHeader(getContext(), this, disCoveryApi, mRecyclerView, wrapperAdapter, feedUIBeenAll);

        // Runs before the load-more listener is set; when nothing is cached it calls refresh and
        // starts a request at once.
        loadCacheData();
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped during a refresh, because loadData would cancel the pending refresh call
                // and request the wrong page.
                if (isRefreshing) {
                    return;
                }
                // Records the refresh type 2 with source code 4 for load-more, before the request.
                setUpRefreshData(2, 4);
                Logger.e("DiscoveryFeed", "-------> 加载更多 " + page);
                // Marks this as a load-more, so onFeedLoaded appends rows instead of clearing the
                // list and scrolling to the top.
                isRefresh = false;
                loadData();
            }
        });


        ptrFrameLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void load() {
                // A pull gesture calls refresh, which resets page to 1.
                refresh();
            }
        });
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Opens the item whose tag is a FeedDiscoveryItemBean. bigCell false is the small-cell path
     * and always opens DiscoveryInfoFragment. True is the big-cell path: image items open
     * DiscoveryInfoFragment and video items open BlackListActivity.
     */
    public void goToInface(View convertView, boolean bigCell) {
        // Only views tagged with a FeedDiscoveryItemBean react, and the stored position must fall
        // inside feedBeenAll.
        if (convertView.getTag() != null && convertView.getTag() instanceof FeedDiscoveryItemBean) {
            FeedDiscoveryItemBean feedDiscoveryItemBean = (FeedDiscoveryItemBean) convertView.getTag();
            if (feedBeenAll != null && feedBeenAll.size() > feedDiscoveryItemBean.ALL_BEANS_POSTION) {
                if (!bigCell) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLoadMore", true);
                    FeedBean feedBean = feedBeenAll.get(feedDiscoveryItemBean.ALL_BEANS_POSTION);
                    // The small-cell path copies the row's impression id onto the FeedBean before
                    // passing it to the detail page.
                    feedBean.setImpression_id(feedDiscoveryItemBean.impression_id);
                    bundle.putSerializable("feeditem", feedBean);
                    DiscoveryInfoFragment discoveryInfoFragment = new DiscoveryInfoFragment();
                    discoveryInfoFragment.setArguments(bundle);
                    start(discoveryInfoFragment);
                } else if (bigCell) {
                    if (feedDiscoveryItemBean == null) {
                        return;
                    }
                    // In the big-cell path, single and multi image items open the detail fragment,
                    // the same as small cells.
                    if (feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedTypeConstants.IMAGE_TYPE)
                            || feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedTypeConstants.IMAGES_TYPE)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLoadMore", true);
                        bundle.putSerializable("feeditem", feedBeenAll.get(feedDiscoveryItemBean.ALL_BEANS_POSTION));
                        DiscoveryInfoFragment discoveryInfoFragment = new DiscoveryInfoFragment();
                        discoveryInfoFragment.setArguments(bundle);
                        start(discoveryInfoFragment);
                    } else if (feedDiscoveryItemBean.FEED_DATA_TYPE.equals(FeedTypeConstants.VIDEO_TYPE)) {
                        Intent intent = new Intent(getContext(), BlackListActivity.class);
                        Bundle bundle = new Bundle();
                        FeedBean feedBean = feedBeenAll.get(feedDiscoveryItemBean.ALL_BEANS_POSTION);
                        feedBean.setImpression_id(feedDiscoveryItemBean.impression_id);
                        bundle.putSerializable("data", feedBean);
                        intent.putExtra("RouterBundle", bundle);
                        startActivity(intent);
                        // Makes the activity slide in from the bottom, with no exit animation for
                        // this screen.
                        getActivity().overridePendingTransition(R.anim.mpui_activity_bottom_in, 0);
                    }

                }
            }

        }
    }

    /**
     * Listener for small cells; the adapter receives it through the injector.
     */
    public View.OnClickListener itemSmallOnClick = new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            goToInface(v, false);

        }
    };
    /**
     * Listener for the right big cell, taking the big-cell path of goToInface.
     */
    public View.OnClickListener rightBightOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            goToInface(v, true);
        }
    };
    /**
     * Listener for the left big cell, which takes the same big-cell path as the right one.
     */
    public View.OnClickListener leftBightOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            goToInface(v, true);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };


    /**
     * True when the current request is a page-1 refresh; onFeedLoaded then clears old data and
     * scrolls to the top.
     */
    private boolean isRefresh = false;
    /**
     * Set by refresh and cleared when a response or failure arrives; while true, load-more and
     * autoplay are skipped.
     */
    private boolean isRefreshing = false;
    private boolean isSuccessPlay = false;

    /**
     * Asks the calculator to play the item in view, unless a refresh is running, and returns
     * whether playback started.
     */
    protected boolean playCurrent() {

        if (iPlayerScrollManager != null && !isRefreshing) {
            isSuccessPlay = iPlayerScrollManager.handleIdle();//自动播放
            return isSuccessPlay;
        }
        return false;

    }


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Kept so onScrolled can pass the latest state to the calculator.
            mCurrentState = newState;
            // Once scrolling stops, the calculator picks the item to play.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && iPlayerScrollManager != null) {
                iPlayerScrollManager.handleIdle();//滑动停止播放
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (iPlayerScrollManager != null) {
                iPlayerScrollManager.onScrollStateChanged(mCurrentState);
            }
        }
    };

    /**
     * Statistics source 3 marks a user pull; an autoRefsh has already recorded source 6, so it is
     * not recorded twice.
     */
    public void refresh() {
        if (!isClickBottomRefresh) {
            //isClickBottomRefresh 点击底部刷新
            setUpRefreshData(2, 3);

        }
        // Resets paging and flags, so the response in onFeedLoaded replaces the list instead of
        // appending to it.
        page = 1;
        isRefresh = true;
        isRefreshing = true;
        loadData();
    }


    /**
     * Restores the last cached response for the current user, or starts a network refresh when
     * none is found or reading fails.
     */
    public void loadCacheData() {
        CacheDao userDaoQueryBuilder = new CacheDao(CacheData.class);
        try {
            POUser user = AccountManager.getInstance().getCurrentUser();
            String token = "";
            if (user != null && StringUtils.isNotEmpty(user.getToken())) {
                token = user.getToken();
            }
            // Cache rows are keyed by type and user token, and the token is empty when nobody is
            // logged in, so each account has its own entry.
            List<CacheData> userList = userDaoQueryBuilder.getQueryBuilder().where().eq("type", CacheDataType.DISCOVERY).and().eq("token", token).query();

            if (userList != null && userList.size() > 0) {
                // Only the first matching row is used; setCacheData keeps one row per type and
                // token.
                CacheData cacheData = userList.get(0);
                Gson gson = new Gson();
                if (cacheData != null) {
                    if (StringUtils.isNotEmpty(cacheData.data)) {
                        DiscoveryFeedBean discoveryFeedBean = gson.fromJson(cacheData.data, DiscoveryFeedBean.class);
                        // The raw items go into feedBeenAll before creatUIData builds rows from
                        // the same response; if it has at least 9 items, creatUIData also writes
                        // it back to the cache.
                        feedBeenAll.addAll(discoveryFeedBean.list);
                        creatUIData(discoveryFeedBean);
                        // Counts the cached response as page 1, so the next load-more requests
                        // page 2.
                        page++;
                        setRefreshHeader();//增加头部
                        wrapperAdapter.applyDiffData(feedUIBeenAll);
                        // Load-more is turned on only when the cache produced at least one row.
                        if (feedUIBeenAll.size() > 0) {
                            wrapperAdapter.setLoadMoreEnabled(true);
                            wrapperAdapter.setLoadMoreShown(true);
                        }
                        Logger.e("DiscoveryFeed", "发现页json 读取 = " + cacheData.data);
                    }
                }
            } else {
                Logger.e("DiscoveryFeed", "发现页面数据为空");
                //如果发现页数据缓存为空就马上加载数据
                refresh();
            }
        } catch (Exception e) {
            Logger.e("DiscoveryFeed", "发现页面数据 读取适配异常" + e.toString());
            // A failed query or a JSON parse error also falls back to the network.
            refresh();
        }
    }

    /**
     * Stores JSON for a cache type under the current user's token, updating the first existing row
     * or inserting a new one.
     */
    public void setCacheData(int type, String cacheData) {

        try {
            POUser user = AccountManager.getInstance().getCurrentUser();
            String token = "";
            if (user != null && StringUtils.isNotEmpty(user.getToken())) {
                token = user.getToken();
            }
            CacheDao userDaoQueryBuilder = new CacheDao(CacheData.class);
            List<CacheData> userList = userDaoQueryBuilder.getQueryBuilder().where().eq("type", type).and()
                    .eq("token", token).query();
            // A null result writes nothing; exceptions are only logged, so caching never stops the
            // caller.
            if (userList != null) {
                if (userList.size() == 0) {
                    CacheData data = new CacheData();
                    data.type = type;
                    data.data = cacheData;
                    data.token = token;
                    userDaoQueryBuilder.insert(data);
                } else if (userList.size() > 0) {
                    CacheData data = userList.get(0);
                    data.type = type;
                    data.data = cacheData;
                    data.token = token;
                    userDaoQueryBuilder.update(data);//存在就更新
                }
            }
        } catch (Exception e) {
            Logger.e("DiscoveryFeed", "缓存json 数据异常" + e.toString());
        }
    }

    /**
     * Builds rows of three from a response, appends them to feedUIBeenAll and returns only the new
     * rows. It reorders the response's list: cached leftovers are moved to the front and the
     * trailing remainder is removed. Item positions count on from the rows already present, three
     * per row, so they continue the numbering of earlier pages.
     */
    public List<BaseItemData> creatUIData(DiscoveryFeedBean discoveryFeedBean) {
        List<BaseItemData> baseItemDatas = new ArrayList<>();
        if (discoveryFeedBean != null && discoveryFeedBean.list != null) {
            try {
                // Only responses with at least 9 items are saved, and they are serialised before
                // the leftovers are added, so the cache holds the response as received.
                if (discoveryFeedBean.list.size() >= 9) {
                    Gson gson = new Gson();
                    String jsonCache = gson.toJson(discoveryFeedBean);
                    setCacheData(CacheDataType.DISCOVERY, jsonCache);
                }
            } catch (Exception e) {
                Logger.e("DiscoveryFeed", "发现页存储缓存数据异常 " + e.toString());
            }
            //已排列的条目数，每个 holder 3 条
            int nums = feedUIBeenAll.size() * 3;
            if (feedbeanCache != null && feedbeanCache.size() > 0) {
                // Leftovers from the previous response go first, keeping the order in which items
                // arrived.
                discoveryFeedBean.list.addAll(0, feedbeanCache);
                feedbeanCache.clear();
            }
            // Example: 18 new items plus 2 leftovers give 20; 20 % 3 = 2, so the last two wait for
            // the next page and 18 items form 6 rows.
            int size = discoveryFeedBean.list.size();
            //凑不满 3 条的尾部数据留到下一页
            if (size % 3 != 0) {

                // Takes items from the end one at a time, each put at the front of feedbeanCache,
                // which keeps them in their order.
                for (int p = 0; p < size % 3; p++) {
                    // A null tail item is not removed, so the list can still be longer than a
                    // multiple of three.
                    FeedBean feedBean = discoveryFeedBean.list.get(discoveryFeedBean.list.size() - 1);
                    if (feedBean != null) {
                        feedbeanCache.add(0, feedBean);
                        discoveryFeedBean.list.remove(discoveryFeedBean.list.size() - 1);
                    }


                }
            }

            //i 在内层每处理一条后递增
            for (int i = nums; i < discoveryFeedBean.list.size() + nums; ) {
                // Layout 1 is the default. Every third row, when i is a multiple of 9, gets a
                // big-cell layout, alternating 3 and 2. With nums 0: i=0 gives 3, i=9 gives 2,
                // i=18 gives 3, and i=3, 6, 12 stay 1.
                FeedDiscoveryHolderBean feedDiscoveryHolderBean = new FeedDiscoveryHolderBean();
                feedDiscoveryHolderBean.FEED_HOLDER_TYPE = 1;
                if (i % 9 == 0 && i / 9 % 2 == 0) {//每3个
                    feedDiscoveryHolderBean.FEED_HOLDER_TYPE = 3;
                }
                if (i % 9 == 0 && i / 9 % 2 == 1) {//每3个
                    feedDiscoveryHolderBean.FEED_HOLDER_TYPE = 2;
                }
                // start is the list index of the row's first item; i always equals nums + j inside
                // the inner loop.
                int start = i - nums;
                for (int j = start; j < start + 3; j++) {


                    try {
                        // Indexes past the end leave that slot of the row unset instead of
                        // failing.
                        if (j < discoveryFeedBean.list.size() && j >= 0) {
                            FeedDiscoveryItemBean feedDiscoveryItemBean = new FeedDiscoveryItemBean();
                            feedDiscoveryItemBean.impression_id = discoveryFeedBean.impression_id;
                            // Holds nums + j, the item's global position; goToInface uses it to
                            // look up feedBeenAll.
                            feedDiscoveryItemBean.ALL_BEANS_POSTION = i;
                            feedDiscoveryItemBean.falg = discoveryFeedBean.list.get(j).getFlag();
                            feedDiscoveryItemBean.hot_weight = discoveryFeedBean.list.get(j).getHot_weight();
                            if (discoveryFeedBean.list.get(j).getMeta_data() != null
                                    &&
                                    discoveryFeedBean.list.get(j).getMeta_data().size() > 0
                                    &&
                                    discoveryFeedBean.list.get(j).getMeta_data().get(0) != null &&
                                    discoveryFeedBean.list.get(j).getMeta_data().get(0).getPics() != null) {//图片

                                // Grid-size picture by default; big-cell positions switch to the
                                // full picture below.
                                feedDiscoveryItemBean.pic_str = discoveryFeedBean.list.get(j).getMeta_data().get(0).getPics().getGridPic();


                                //大图位置使用原图
                                if (feedDiscoveryHolderBean.FEED_HOLDER_TYPE == 2) {
                                    // In layout 2, the big cell is the first slot of the row.
                                    if (j % 3 == 0) {
                                        feedDiscoveryItemBean.pic_str = discoveryFeedBean.list.get(j).getMeta_data().get(0).getPics().getPic();


                                    }

                                } else if (feedDiscoveryHolderBean.FEED_HOLDER_TYPE == 3) {
                                    // In layout 3, the big cell is the middle slot.
                                    if (j % 3 == 1) {
                                        feedDiscoveryItemBean.pic_str = discoveryFeedBean.list.get(j).getMeta_data().get(0).getPics().getPic();


                                    }
                                }

                                Logger.e("DiscoveryFeed", "-------发现页图片数据 = i= " + j + "  = " + feedDiscoveryItemBean.pic_str);
                            }
                            // Only the first meta_data entry decides between video and image; any
                            // other value counts as an image.
                            if (discoveryFeedBean.list.get(j).getMeta_data() != null && discoveryFeedBean.list.get(j).getMeta_data().get(0).getType().equals(FeedTypeConstants.VIDEO_TYPE)) {//视频
                                feedDiscoveryItemBean.FEED_DATA_TYPE = FeedTypeConstants.VIDEO_TYPE;//视频
                                feedDiscoveryItemBean.video_width = discoveryFeedBean.list.get(j).getMeta_data().get(0).getUpload().getWidth();
                                feedDiscoveryItemBean.video_height = discoveryFeedBean.list.get(j).getMeta_data().get(0).getUpload().getHeight();
                                // Uses play URL N and falls back to M when N is empty.
                                String urlStr = discoveryFeedBean.list.get(j).getMeta_data().get(0).getPlay_urls().getN();
                                if (StringUtils.isEmpty(urlStr)) {
                                    urlStr = discoveryFeedBean.list.get(j).getMeta_data().get(0).getPlay_urls().getM();
                                }
                                feedDiscoveryItemBean.video_str = urlStr;
                            } else {
                                feedDiscoveryItemBean.FEED_DATA_TYPE = FeedTypeConstants.IMAGE_TYPE;//图片
                            }
                            // More than one meta_data entry marks the item as a multi-image one,
                            // replacing the type set above.
                            if (discoveryFeedBean.list.get(j) != null && discoveryFeedBean.list.get(j).getMeta_data() != null && discoveryFeedBean.list.get(j).getMeta_data().size() > 1) {
                                feedDiscoveryItemBean.FEED_DATA_TYPE = FeedTypeConstants.IMAGES_TYPE;//图片多组
                            }
                            if (discoveryFeedBean.list.get(j) != null)
                                feedDiscoveryItemBean.smid = discoveryFeedBean.list.get(j).getSmid();
                            if (discoveryFeedBean.list.get(j) != null &&
                                    discoveryFeedBean.list.get(j).getMeta_data() != null && discoveryFeedBean.list.get(j).getMeta_data().size() > 0 &&
                                    discoveryFeedBean.list.get(j).getMeta_data().get(0) != null &&
                                    StringUtils.isNotEmpty(discoveryFeedBean.list.get(j).getMeta_data().get(0).getSvid())) {
                                feedDiscoveryItemBean.svid = discoveryFeedBean.list.get(j).getMeta_data().get(0).getSvid();
                            }
                            if (discoveryFeedBean.list.get(j) != null) {
                                feedDiscoveryItemBean.hot_weight = discoveryFeedBean.list.get(j).getHot_weight();
                            }
                            // j % 3 selects the slot, because start is a multiple of three.
                            if (j % 3 == 0) {
                                feedDiscoveryHolderBean.feedDiscoveryItemBean1 = feedDiscoveryItemBean;
                            }
                            if (j % 3 == 1) {
                                feedDiscoveryHolderBean.feedDiscoveryItemBean2 = feedDiscoveryItemBean;
                            }
                            if (j % 3 == 2) {
                                feedDiscoveryHolderBean.feedDiscoveryItemBean3 = feedDiscoveryItemBean;
                            }

                        }
                    } catch (Exception e) {
                        // A failure in one item is logged and only that slot stays empty; the rest
                        // of the row is still built.
                        e.printStackTrace();
                        Logger.e("DiscoveryFeed", "------> 发现页单条数据有空  \\n");
                    } finally {
                        // Advancing i in finally makes the outer loop progress even when an item
                        // throws.
                        i++;
                    }
                }


                // The row is added even when some of its slots are empty.
                baseItemDatas.add(feedDiscoveryHolderBean);
            }

            feedUIBeenAll.addAll(baseItemDatas);
        }
        return baseItemDatas;
    }

    /**
     * Requests page number page, cancelling any request still pending. Success appends or replaces
     * rows; failure chooses an error view and decides whether load-more stays available.
     */
    public void loadData() {
        // Cancelling the earlier call makes sure only the latest request's response reaches the
        // list.
        if (apiCall != null) {
            apiCall.cancel();
        }
        Logger.e("DiscoveryFeed", "appinfo tagid = " + AppInfo.tagId);
        apiCall = disCoveryApi.loadDiscoveryFeed(pagenum, page, AppInfo.tagId);

        apiCall.enqueue(new ResultCallback() {
            public void onFeedLoaded(DiscoveryFeedBean discoveryFeedBean) throws Exception {
                // Reports type 0, a successful request, for the refresh recorded before it.
                upRefreshData(0, "");//刷新请求数据成功
                yxLoadingView.hideLoading();
                noDataView.setVisibility(View.GONE);
                if (discoveryFeedBean != null && discoveryFeedBean.list != null && discoveryFeedBean.list.size() > 0) {
                    // Old data is cleared only after a refresh brings new items, so a failed or
                    // empty refresh keeps the list on screen.
                    if (page == 1 && isRefresh) {//有数据再清除
                        feedbeanCache.clear();
                        feedBeenAll.clear();
                        feedUIBeenAll.clear();
                        setRefreshHeader();//增加头部
                    }
                    Log.e("DiscoveryFeed", "-------> 发现页加载数完成 页数 = " + page);
                    // Invalid items are removed before storage, so feedBeenAll and the row
                    // positions refer to the same filtered list.
                    FeedFilterUtils.removeInvalidFeeds(discoveryFeedBean.list);
                    // Stored before creatUIData moves leftovers to the front of the response list,
                    // so feedBeenAll stays in arrival order.
                    feedBeenAll.addAll(discoveryFeedBean.list);

                    creatUIData(discoveryFeedBean);

                    wrapperAdapter.applyDiffData(feedUIBeenAll);
                    wrapperAdapter.setLoadMoreEnabled(true);
                    wrapperAdapter.setLoadMoreShown(true);
                    ptrFrameLayout.loadEnd();
                    // After a refresh the list jumps to the top, so the new first rows are
                    // visible.
                    if (isRefresh) {
                        baseLinearLayoutManager.scrollToPosition(0);
                    }

                    // Advanced only when items arrived; an empty response leaves page unchanged.
                    page++;
                    isRefreshing = false;
                    if (page == 2) {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }

                } else {
                    Log.e("DiscoveryFeed", "-------> 发现页加载数失败 页数 = " + page);
                    wrapperAdapter.setLoadMoreEnabled(false);
                    wrapperAdapter.setLoadMoreShown(false);
                    // The empty-state view appears only when nothing at all has been loaded;
                    // existing items stay visible otherwise.
                    if (feedBeenAll != null && feedBeenAll.size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onStart() {
                Log.e("DiscoveryFeed", "-------> 开始加载  ---- page = " + page);
                // The full-screen loading view appears only on a first load, while both lists are
                // empty.
                if (feedUIBeenAll != null && feedUIBeenAll.size() <= 0) {
                    if (feedBeenAll != null && feedBeenAll.size() <= 0) {
                        yxLoadingView.showLoading();
                    }
                }
                if (wrapperAdapter != null) {
                    wrapperAdapter.setLoadMoreShown(true);
                }

            }

            @Override
            public void onComplete(Object data) throws Exception {
                onFeedLoaded((DiscoveryFeedBean) data);
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                // Reports type 1 with the error message.
                upRefreshData(1, e.getMessage());
                ptrFrameLayout.loadEnd();
                Log.e("DiscoveryFeed", "-------> onFailed  ---- page = " + page);
                // When the network is down, load-more stays enabled so scrolling can retry the
                // same page later.
                if (e instanceof NetWorkInvalidException) {//网络已断开
                    if (feedUIBeenAll != null && feedUIBeenAll.size() <= 0) {
                        yxLoadingView.showNetworkError();
                    }
                    wrapperAdapter.setLoadMoreEnabled(true);
                    wrapperAdapter.setLoadMoreShown(true);
                } else {
                    if (feedUIBeenAll != null && feedUIBeenAll.size() <= 0) {
                        yxLoadingView.showLoadFailed();
                    }
                    wrapperAdapter.setLoadMoreEnabled(false);
                    wrapperAdapter.setLoadMoreShown(false);
                }
                // Cleared so that load-more and autoplay work again after a failed refresh.
                isRefreshing = false;
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onCancel() {
                Log.e("DiscoveryFeed", "-------> onCancel  ---- page = " + page);
                // A cancelled request still stops the pull-to-refresh animation.
                ptrFrameLayout.loadEnd();
            }

            @Override
            public void onEnd() {
                Log.e("DiscoveryFeed", "-------> onEnd  ---- page = " + page);
                ptrFrameLayout.loadEnd();
            }
        });
    }


    /**
     * Subscribes to Object, so every posted event reaches this method and is filtered by type. It
     * runs on the main thread, like the list updates, and the handlers only set flags on FeedBean
     * objects without touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object obj) {
        // Events of any other type are ignored.
        if (obj instanceof DataSynEvent) {
            liekdEvent((DataSynEvent) obj);
        } else if (obj instanceof RelationEventBean) {
            RelationEvent((RelationEventBean) obj);
        } else if (obj instanceof CollectionEventBean) {
            CollectionEvent((CollectionEventBean) obj);
        }
    }


    /**
     * Sets liked to 1 or 0, from isB, on every stored item whose smid matches the event.
     */
    protected void liekdEvent(DataSynEvent dataSynEvent) {
        if (dataSynEvent != null && mRecyclerView != null && feedBeenAll != null) {
            for (int i = 0; i < feedBeenAll.size(); i++) {
                if (feedBeenAll.get(i) != null && dataSynEvent.getSmid().equals(feedBeenAll.get(i).getSmid())) {
                    feedBeenAll.get(i).setLiked(dataSynEvent.isB() ? 1 : 0);
                }
            }
        }


    }

    /**
     * Sets the follow relation to 1 or 0, from isB, on every item whose author suid matches; items
     * without a user or suid are skipped.
     */
    protected void RelationEvent(RelationEventBean relationEventBean) {
        if (relationEventBean != null && mRecyclerView != null && feedBeenAll != null && feedBeenAll.size() > 0) {
            for (int i = 0; i < feedBeenAll.size(); i++) {
                if (feedBeenAll.get(i).getUser() != null && StringUtils.isNotEmpty(feedBeenAll.get(i).getUser().getSuid()) && relationEventBean.getSuid().equals(feedBeenAll.get(i).getUser().getSuid())) {
                    feedBeenAll.get(i).getUser().setRelation(relationEventBean.isB() ? 1 : 0);

                }
            }
        }
    }

    /**
     * Sets collected to 1 or 0, from isB, on every item with a matching smid; an empty smid on
     * either side matches nothing.
     */
    protected void CollectionEvent(CollectionEventBean collectionEventBean) {
        if (collectionEventBean != null && mRecyclerView != null && feedBeenAll != null && feedBeenAll.size() > 0) {
            for (int i = 0; i < feedBeenAll.size(); i++) {
                if (feedBeenAll.get(i) != null && StringUtils.isNotEmpty(feedBeenAll.get(i).getSmid()) && StringUtils.isNotEmpty(collectionEventBean.getSmid()) && feedBeenAll.get(i).getSmid().equals(collectionEventBean.getSmid())) {

                    feedBeenAll.get(i).setCollected(collectionEventBean.isB() ? 1 : 0);

                }
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0), so a
        // downward drag collapses the header first.
        ptrFrameLayout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Tells the calculator scrolling has started, to stop playback while the page is hidden.
        if (iPlayerScrollManager != null) {
            iPlayerScrollManager.onScrollStart();
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resumes autoplay once the page is visible again.
        playCurrent();//自动播放一个
        if (redEnvelopesView != null) {
            redEnvelopesView.onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registrations in onViewCreated, so a destroyed view receives no more events.
        FeedSynManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (redEnvelopesView != null) {
            redEnvelopesView.onDestroy();
        }
    }

    public void continuePlay(long currentPostion, FeedBean discoveryInfoStartBean) {
    }

    /**
     * 添加头部
     */
    public void setRefreshHeader() {
        // Shows the banner header; it is called on a refresh that brings items and after the cache
        // loads.
        addHeaderView();
    }

    public void addHeaderView() {
        if (feedBannerHeader != null) {
            feedBannerHeader.showHeaderData();//显示头文件数据
        }
    }

    public void loadMoreHeaderView() {
    }


    public void loadMoreHeaderData() {
        loadMoreHeaderView();
    }

    /**
     * 返回顶部
     */
    public void setScrollToTop() {
        // Scrolls only when rows exist.
        if (mRecyclerView != null && feedUIBeenAll != null && feedUIBeenAll.size() > 0) {
            mRecyclerView.scrollToPosition(0);

        }
    }

    /**
     * Triggers a refresh through the pull-to-refresh view, recording statistics source 6. The flag
     * stops refresh from also recording source 3, and upRefreshData clears it after the response.
     */
    public void autoRefsh() {
        isClickBottomRefresh = true;
        setUpRefreshData(2, 6);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.autoRefresh();

        }
    }

    /**
     * The parameter source is a caller code (3 pull, 4 load-more, 6 auto); the field this.source
     * identifies this screen.
     */
    public void setUpRefreshData(int type, int source) {
        if (upRefreshBean != null) {
            upRefreshBean.setRefreshBean(type, this.source, source);
        }


    }

    /**
     * Sends the collected refresh record with the result type and message, then clears the
     * bottom-refresh flag for the next refresh.
     */
    public void upRefreshData(int type, String message) {
        if (upRefreshBean != null) {
            upRefreshBean.setRefreshStatusBea(type, message);
            DeliverStatistics.getInstance().reportRefresh(upRefreshBean);
        }
        isClickBottomRefresh = false;
    }
}
