/*
 * Shows a paginated feed of recommended posts. On view creation it registers its listeners and
 * shows a loading overlay. It then reads the cached first page from the local database, and it
 * requests page one from the network only when that cache yields no rows. loadFirstPage replaces
 * the list and rewrites the cache, while loadNextPage appends to it; both share the page counter
 * and the single feedCallback, which each cancels before issuing a new request. EventBus events,
 * account changes, deletions and recommendation-card callbacks edit itemDataList in place and
 * refresh the adapter. Compile and upload callbacks keep an upload row at the top of the list and,
 * on success, put the new post in front. Keyboard callbacks scroll the list so the selected
 * comment box stays above the keyboard.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.yixia.base.PreferenceKeys;
import com.yixia.base.preference.Preferences;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.BaseResultBean;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.GoodCommentDataEvent;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.WeiboAndPhoneBindEvent;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bean.unconcern.RecommendConcernUser;
import com.yixia.bean.unconcern.itemdata.ConcernCelerityItemData;
import com.yixia.bean.unconcern.itemdata.ConcernCertainWayItemData;
import com.yixia.bean.unconcern.itemdata.ConcernTagItemData;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.recommend.RecommendUserRouter;
import com.yixia.bridge.record.HomeUpLoadBean;
import com.yixia.bridge.record.IRecordCompileService;
import com.yixia.bridge.record.RecordCompileCallback;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.fragmentmanager.BaseSupportFragment;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.insdb.cachedata.CacheDao;
import com.yixia.insdb.cachedata.CacheDataType;
import com.yixia.mpfeed.R;
import com.yixia.plugin.RService;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.utils.FeedFilterUtils;
import com.yixia.utils.FragmentUtils;
import com.yixia.utils.RelationHelper;
import com.yixia.video.videoeditor.bean.RecommendFriendBean;
import com.yixia.video.videoeditor.bean.RecommendUserBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBeanMode;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceListener;
import com.yixia.video.videoeditor.ui.SoftKeyboardHelper;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.home.feed.FeedItemPlayHolder;
import com.yixia.videoeditor.home.feed.PicFeedViewHolder;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.videoeditor.text.FeedUtils;
import com.yixia.widget.load.LoadingController;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the callback object handed to the account manager, the delete manager,
 * the compile service, the feed adapter and the keyboard helper, so each registration here must be
 * undone in onDestroyView.
 */
public class HomeRecommendFragment extends BaseFeedMainFragment implements View.OnClickListener,
        AccountManager.AccountListener,
        RecordCompileCallback,
        RService.ServiceObserver<IRecordCompileService>,
        FeedDeleteManager.DeleteCallbackListener, RecommendPlaceListener, SoftKeyboardHelper.OnKeyboardChangeListener {

    public List<BaseItemData> items = new ArrayList<>();

    /**
     * The next page number to request, starting at 1. refreshData resets it, and each successful
     * load adds one, so after the first page it is 2. A failed request leaves it unchanged, so the
     * same page is asked for again.
     */
    private int page = 1;
    /**
     * The number of rows requested per page. A response that still has at least this many rows
     * after filtering keeps paging enabled through setRefreshEnabled; a shorter one turns it off.
     */
    private int pageSize = 10;
    /**
     * Stays 1 and is passed as the middle argument of setRefreshBean. The parameter of the same
     * name in setRefreshState shadows it and is passed third.
     */
    private int refreshType = 1;

    /**
     * The parameter of the same name in setRefreshState shadows this field, so the field's value
     * does not reach setRefreshBean from that method.
     */
    private final int defaultType = 6;

    /**
     * Set by autoRefresh and cleared by setRefreshStatus when a result arrives. While it is set,
     * refreshData does not record its own (2,3) state, so the state autoRefresh recorded is the
     * one reported.
     */
    private boolean autoRefreshing = false;
    /**
     * Set by onLogin before it calls autoRefresh. It makes both autoRefresh and refreshData skip
     * their own setRefreshState, so the (1,6) login state survives until setRefreshStatus clears
     * it.
     */
    private boolean userChanged = false;
    /**
     * Holds the latest dislike request from cancelRecommendUser; each call replaces it.
     */
    private Call<BaseResultBean> relationCall;
    private int lastPosition = -1;
    private int scrollPosition = -1;
    /**
     * Given to the feed adapter in bindListeners. It copies a follow result into the matching
     * recommended-user row and redraws that row.
     */
    private RelationHelper.RelationCallback relationListener = new RelationHelper.RelationCallback() {
        @Override
        public void onRelationResult(int position, String suid, int relation) {
            // The adapter position includes the header views, so the header count is subtracted
            // to index into itemDataList. A row of any other type at that index is left untouched.
            int index = position - recyclerAdapter.getHeaderCount();
            BaseItemData data = itemDataList.get(index);
            if (data instanceof RecommendUserBean) {
                RecommendUserBean bean = (RecommendUserBean) data;
                bean.relation = relation;
                recyclerAdapter.notifyItemChanged(index);
            }
        }
    };
    /**
     * Marks that a first page, from the network or the cache, has been put in the list. The layout
     * listener starts autoplay only once this is true; refreshData clears it.
     */
    private boolean firstPageLoaded = false;
    /**
     * Follows onSupportVisible and onSupportInvisible. Keyboard events that arrive while this is
     * false are ignored.
     */
    private boolean visible = false;
    private CommentApi commentService;
    /**
     * The overlay over the root view. It is shown on creation and on retry, and hidden once rows
     * arrive. Its error views are used only while itemDataList is empty, so a failed refresh keeps
     * the old rows on screen.
     */
    private LoadingController loadingView;
    /**
     * The one-shot guard for autoplay. It is set by the first layout pass after a page loads, and
     * cleared by refreshData and by onDestroyView.
     */
    private boolean layoutDone = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    //小视频合成服务
    private IRecordCompileService compileService;

    @Override
    public void onViewInflated(View view, @Nullable Bundle savedInstanceState) {
        setPageId(DeliverConstants.HOME_RECOMMEND);
        setPageTitle("推荐");
        setChannelByName("推荐");

        // Creates commentService from netClient before any loading starts.
        initServices();

        //初始化任务:注册事件、注册service
        initServicesAndRegister(view);

        // Must come before loadCacheData. A cache hit calls loadingView.hideLoading, and the
        // network callbacks show their error states on it, so with the order swapped those calls
        // would hit a null field.
        initLoadingView(view);

        //绑定事件监听器
        bindListeners(view);

        //加载缓存数据
        loadCacheData();
    }

    @Override
    protected void initScrollPlayer() {
        super.initScrollPlayer();
        //监听视图布局事件，用来滚动播放时候的自动播放
        if (layoutListener == null) {
            // Created once per view. The listener runs on every layout pass, but autoplay
            // starts only on the first pass after a first page has loaded. refreshData clears
            // layoutDone to arm it again.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!layoutDone && firstPageLoaded) {
                        layoutDone = true;
                        scrollPlayController.handleIdle();
                    }
                }
            };
            // Registered only while layoutListener is null. onDestroyView removes it and nulls the
            // field, so a recreated view registers a fresh listener instead of stacking a second
            // one.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.layout_home_title;
    }

    @Override
    public void initServices() {
        super.initServices();
        commentService = netClient.create(CommentApi.class);
    }

    /**
     * 读取缓存，没有缓存时加载数据
     */
    public void loadCacheData() {
        // The empty token and the default of true select the single home-feed row that writeCache
        // maintains. A true result means the cache produced no rows, so a network refresh starts;
        // with a cache hit the cached page stays until the user refreshes.
        if (loadCachedFeed(new CacheDao(CacheData.class), "", true)) {
            refreshData();
        }
    }

    /**
     * 从缓存中加载feed
     */
    private boolean loadCachedFeed(CacheDao dao, String token, boolean b) {
        boolean cache = b;
        try {
            List<CacheData> cachelist = dao.getQueryBuilder()
                    .where().eq("type", CacheDataType.HOME_FEED)
                    .and().eq("token", token).query();
            if (cachelist != null && cachelist.size() > 0) {
                CacheData cacheData = cachelist.get(0);
                Gson gson = new Gson();
                if (cacheData != null && StringUtils.isNotEmpty(cacheData.data)) {
                    HomeFeedBean bean = gson.fromJson(cacheData.data, HomeFeedBean.class);
                    List<FeedBean> list = bean.getList();
                    // The impression id is stamped on every feed before filtering, the same way as
                    // for network pages.
                    setImpressionId(list, bean.getImpression_id());
                    FeedFilterUtils.removeInvalidFeeds(list);
                    replaceItems(bean.withCards(list));
                    // itemDataList is checked after replaceItems, not the raw list, so the result
                    // depends on what replaceItems put in the list.
                    if (itemDataList.size() > 0) {
                        cache = false;
                        // A cached first page autoplays once laid out, as the network's does.
                        firstPageLoaded = true;
                        loadingView.hideLoading();
                        refreshAdapterData();
                        // With 10 cached feeds paging stays enabled; with 7 it is turned off. page
                        // is not incremented here, so loadNextPage later bumps it from 1 to 2
                        // rather than requesting page 1 again.
                        setRefreshEnabled(list.size() >= pageSize);

                        reportLoadTime();
                        Logger.e("xiaoming", "首页读取数据 = " + cacheData.data);
                    }
                }
            } else {
                Logger.e("xiaoming", "首页缓存数据为空");
            }
        } catch (Exception e) {
            // eat it
        }
        return cache;
    }

    /**
     * Reports launch duration at most once per install. The flag is written before the times are
     * checked, so a launch with no recorded enter time is never reported later. For example, start
     * 1000, enter 1400 and load 3000 report "2000" and "1600", plus "0" when LAUNCH_FROM_CACHE is
     * true and "1" otherwise.
     */
    private void reportLoadTime() {
        boolean launched = Preferences.get(PreferenceKeys.LAUNCH_REPORTED, false);
        if (!launched) {
            Preferences.put(PreferenceKeys.LAUNCH_REPORTED, true);
            // report launch time
            boolean cache = Preferences.get(PreferenceKeys.LAUNCH_FROM_CACHE, false);
            Long start_at = Preferences.get(PreferenceKeys.APP_START_TIME, 0l);
            Long enter_at = Preferences.get(PreferenceKeys.APP_ENTER_TIME, 0l);
            Long load_at = System.currentTimeMillis();
            // Needs a positive gap since the start time and a recorded enter time above 0 before
            // anything is sent.
            if (load_at - start_at > 0 && enter_at > 0) {
                DeliverStatistics.getInstance().reportLaunchDuration("" + (load_at - start_at), "" + (load_at - enter_at), (cache) ? "0" : "1");
            }
        }
    }

    /**
     * The compile-service observer, the account listener, the delete listener and the EventBus
     * registration are undone in onDestroyView.
     */
    private void initServicesAndRegister(View view) {
        //初始化录制合成服务
        RService.get().getServiceAsync(IRecordCompileService.class, this);
        //注册账号改变事件
        AccountManager.getInstance().addListener(this);
        //注册删除回调
        FeedDeleteManager.getInstance().register(this);
        //键盘弹出事件监听器
        new SoftKeyboardHelper(getActivity(), (RelativeLayout)view.findViewById(R.id.feed_root_view), this);
        //事件注册
        EventBus.getDefault().register(this);
    }

    /**
     * Points the adapter's recommendation-card, follow-result and click callbacks at this
     * fragment, and keeps the root layout as the touch root.
     */
    private void bindListeners(View view) {
        feedAdapter.setRecommendPlaceListener((RecommendPlaceListener) this);
        feedAdapter.setRelationCallback(relationListener);
        feedAdapter.setClickListener((View.OnClickListener)this);
        touchRootLayout =(MRelativeLayout) view.findViewById(R.id.feed_root_view);
    }

    /**
     * The retry button reuses the full refresh path, so page, autoplay and the player are reset
     * exactly as for a pull to refresh.
     */
    private void initLoadingView(View view) {
        View rootView = view.findViewById(R.id.feed_root_view);
        loadingView = new LoadingController(getActivity(), (ViewGroup) rootView);
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                refreshData();
            }
        });
        loadingView.showLoading();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
       visible = true;
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        visible = false;
    }

    @Override
    public int resolveTitleBarId() {
        return 0;
    }

    /**
     * Releases every player before the rows are replaced, so no video keeps playing in a view that
     * is about to be rebound. It resets page to 1 and clears firstPageLoaded and layoutDone, so
     * the first layout after the new page loads starts autoplay again.
     */
    @Override
    public void refreshData() {
        // Only a manual refresh records state (2,3); autoRefresh and onLogin have already recorded
        // theirs.
        if (!userChanged && !autoRefreshing) {
            setRefreshState(2, 3);
        }
        PlayerManager.getInstance().releaseAll();
        page = 1;
        firstPageLoaded = false;
        if (page == 1) {
            layoutDone = false;
        }
        loadFirstPage();
    }

    /**
     * With an empty list there is no first page to continue from, so nothing is requested.
     */
    @Override
    public void loadMore() {
        if (itemDataList != null && itemDataList.size() > 0) {
            loadNextPage();
        }
    }

    //加载下一页数据
    private void loadNextPage() {
        // Records state (2,4) for statistics before the request.
        setRefreshState(2, 4);
        if (recyclerAdapter != null) {
            if (!hasItems()) {
                setRefreshEnabled(false);
            } else {
                // feedCallback is shared with loadFirstPage, so this also cancels a pending
                // first-page load and only one feed request is ever in flight.
                if (feedCallback != null) {
                    feedCallback.cancel();
                }
                // page is still 1 only when no network first page has succeeded, for example after
                // a cache hit, so the request goes to page 2 instead of repeating page 1.
                if (page == 1) {
                    page++;
                }
                feedCallback = this.homeService.getFunnyList(pageSize, page);
                feedCallback.enqueue(new NetCallback<HomeFeedBean>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(HomeFeedBean result) throws Exception {
                        onResult(result);
                    }

                    public void onResult(HomeFeedBean bean) throws Exception {
                        // Reports success and clears autoRefreshing and userChanged.
                        setRefreshStatus(0, "");
                        // A null body leaves the list and page untouched, so the next attempt asks
                        // for the same page.
                        if (bean != null) {
                            List<FeedBean> list = bean.getList();
                            setImpressionId(list, bean.getImpression_id());
                            FeedFilterUtils.removeInvalidFeeds(list);
                            appendItems(list);
                            // release all player.
                            PlayerManager.getInstance().releaseAll();
                            refreshAdapterData();
                            // The size is taken after removeInvalidFeeds, so a page of 10 with one
                            // invalid feed gives 9 and turns paging off.
                            setRefreshEnabled(list.size() >= pageSize);
                            // Incremented only after rows are appended; for example, after a
                            // network first page this request used 2 and leaves page at 3.
                            page++;

                            loadFeedAd(list.size());
                        }

                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onFailed(Throwable exception) {
                        setRefreshStatus(1, exception.getMessage());
                        setRefreshEnabled(true);
                        refreshLayout.loadEnd();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Records state (2,6) unless a login already recorded (1,6), then starts the refresh layout's
     * own refresh animation.
     */
    public void autoRefresh() {
        if (!userChanged) {
            setRefreshState(2, 6);
            autoRefreshing = true;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Always called with page at 1, set by refreshData. The earlier request is cancelled so a late
     * response cannot overwrite this one.
     */
    private void loadFirstPage() {
        //取消上一次请求
        if (feedCallback != null) {
            feedCallback.cancel();
        }
        this.feedCallback = this.homeService.getFunnyList(pageSize, page);
        this.feedCallback.enqueue(new ResultCallback<HomeFeedBean>() {
            @Override
            public void onComplete(HomeFeedBean bean) throws Exception {
                onResult(bean);
            }

            @Override
            public void onStart() {
            }

            public void onResult(HomeFeedBean bean) throws Exception {
                // Ends the loading animation of the refresh layout before the result is applied.
                refreshLayout.loadEnd();
                setRefreshStatus(0, "");
                if (bean != null && bean.getList() != null) {
                    // An empty page leaves the current rows in place; the failure view appears
                    // only when there is nothing to show.
                    if (bean.getList().size() == 0) {
                        loadingView.hideLoading();
                        if(itemDataList!=null&&itemDataList.size()==0)
                            loadingView.showLoadFailed();
                        //刷新数据为空
                    } else {
                        loadingView.hideLoading();
                        List<FeedBean> list = bean.getList();
                        setImpressionId(list, bean.getImpression_id());
                        FeedFilterUtils.removeInvalidFeeds(list);
                        replaceItems(bean.withCards(list));
                        // Called after replaceItems, so its rows sit in front of the newly loaded
                        // page.
                        prependUpLoadItems();
                        refreshAdapterData();
                        setRefreshEnabled(list.size() >= pageSize);
                        // Jumps to the top so the new first row is on screen for autoplay.
                        scrollToItem(layoutManager, recyclerView, 0);
                        reportLoadTime();
                        if (page == 1) {
                            // Arms the layout listener so the next layout pass starts playback.
                            firstPageLoaded = true;
                        }
                        // Moves page from 1 to 2, so the next loadNextPage asks for page 2.
                        page++;
                        // Only first-page responses are written, so the cache always holds the
                        // latest first page for the next start.
                        saveCache(bean);
                        loadFeedAd(list.size());
                    }
                }
            }

            @Override
            public void onEnd() {

            }



            @Override
            public void onFailed(Throwable exception) {
                super.onFailed(exception);
                setRefreshStatus(1, exception.getMessage());
                // Turns paging off, because no first page was loaded to continue from.
                setRefreshEnabled(false);
                refreshLayout.loadEnd();
                // A lost connection and any other failure show different empty-state views, and
                // only when the list is empty.
                if(exception instanceof NetWorkInvalidException){
                    if(itemDataList!=null&&itemDataList.size()==0){
                        loadingView.hideLoading();
                        loadingView.showNetworkError();
                    }
                }else{
                    if(itemDataList!=null&&itemDataList.size()==0){
                        loadingView.hideLoading();
                        loadingView.showLoadFailed();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Clears the rows of the previous account at once, then refreshes. userChanged is set before
     * autoRefresh so that the login's (1,6) state is the one recorded.
     */
    @Override
    public void onLogin(POUser user) {
        if (itemDataList != null && itemDataList.size() > 0) {
            scrollToTop();
            itemDataList.clear();
	    recyclerAdapter.notifyDataSetChanged();
        }
        userChanged = true;
        setRefreshState(1, 6);
        autoRefresh();
    }

    @Override
    public void onLogout() {
    }

    /**
     * position serves only as a bounds check. The row is found by smid, and only the first
     * FeedBean with that smid is removed. Message 1 is posted 500 ms later for the handler to act
     * on.
     */
    @Override
    public void onDeleteResult(int position, String smid, boolean success) {
        if (!success || StringUtils.isEmpty(smid) || itemDataList == null || itemDataList.size() <= position) {
            return;
        }
        for (int i = 0; i < itemDataList.size(); i++) {
            if (itemDataList.get(i) instanceof FeedBean) {
                FeedBean bean = (FeedBean) itemDataList.get(i);
                if (bean != null && StringUtils.isNotEmpty(bean.getSmid()) && smid.equals(bean.getSmid())) {
                    itemDataList.remove(i);
                    if (recyclerAdapter != null && itemDataList != null) {
                        recyclerAdapter.notifyItemRemoved(i);
                        recyclerAdapter.notifyItemRangeChanged(i, itemDataList.size());
                    }
                    //防止刷新失败 导致视频不能播放
                    handler.sendEmptyMessageDelayed(1,500);
                    break;
                }
            }
        }
    }

    /**
     * Takes Object, so every event posted on the default EventBus reaches this method on the main
     * thread, and the instanceof chain picks the handler. Types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object object) {

        if (object instanceof DataSynEvent) {
            onDataSynEvent2((DataSynEvent) object);
        }
        else if (object instanceof GoodCommentDataEvent) {
            onGoodCommentEvent((GoodCommentDataEvent) object);
        }
        else if (object instanceof RelationEventBean) {
            // A follow change marks the author with relation 1 when isB is true and 0 otherwise.
            // This applies to every feed by that user and to that user on every recommendation
            // card.
            RelationEventBean bean = (RelationEventBean) object;
            if (itemDataList != null && itemDataList.size() > 0) {
                for (int i = 0; i < itemDataList.size(); i++) {
                    if (itemDataList.get(i) instanceof FeedBean) {
                        FeedBean feedBean = (FeedBean) itemDataList.get(i);
                        if (bean.getSuid().equals(feedBean.getUser().getSuid())) {
                            feedBean.getUser().setRelation(bean.isB() ? 1 : 0);
                        }
                    } else if (itemDataList.get(i) instanceof FeedRecommendPlaceBeanMode
                            && ((FeedRecommendPlaceBeanMode) itemDataList.get(i)).list != null) {
                        // The recommendation card's users follow the same result.
                        for (FeedRecommendPlaceBean place : ((FeedRecommendPlaceBeanMode) itemDataList.get(i)).list) {
                            if (place.user != null && bean.getSuid().equals(place.user.getSuid())) {
                                place.user.setRelation(bean.isB() ? 1 : 0);
                            }
                        }
                        refreshAdapterData();
                    }
                }
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        }else if(object instanceof CollectionEventBean){
            onCollectionEvent((CollectionEventBean)object);
        }
        //使用事件总线，处理评论数
        else if(object instanceof FollowComment){
            // Counts a comment added or removed on the post with this smid. The visible holder is
            // updated directly instead of the whole list being rebound.
            FollowComment followComment = (FollowComment) object;

            if(recyclerView == null || itemDataList == null){
                return;
            }

            // itemDataList indexes exclude headers, so the adapter's header count is added to find
            // the view. For example, 1 header and list index 3 give adapter position 4.
            int headerCount = 0;
            for(int i = 0;i<itemDataList.size();i++){

                BaseItemData baseItemData = itemDataList.get(i);
                if(baseItemData instanceof FeedBean){
                    FeedBean bean = (FeedBean) baseItemData;

                    if(recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadMoreAdapter){
                        headerCount = ((LoadMoreAdapter)recyclerView.getAdapter()).getHeaderCount();
                    }

                    if(bean != null && followComment.smid.equals(bean.getSmid())){
                        long comments_count = bean.getComments_count();
                        // A removal never takes the count below zero.
                        if (followComment.isAdd) {
                            bean.setComments_count(comments_count + 1);
                        } else if (comments_count != 0) {
                            bean.setComments_count(comments_count - 1);
                        }

                        // findViewByPosition gives null for rows off screen. Those get their new
                        // count from the bean when they are bound again.
                        View itemView = recyclerView.getLayoutManager().findViewByPosition(i+headerCount);
                        if(itemView != null){
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                            if(viewHolder instanceof FeedItemPlayHolder){
                                FeedItemPlayHolder playHolder = (FeedItemPlayHolder)viewHolder;
                                playHolder.setCommentCount(bean.getComments_count());
                            }else if(viewHolder instanceof PicFeedViewHolder){
                                PicFeedViewHolder playHolder = (PicFeedViewHolder)viewHolder;
                                playHolder.setCommentCount(bean.getComments_count());
                            }
                        }

                    }
                }

            }

        } else if (object instanceof WeiboAndPhoneBindEvent) {
            //绑定手机号与微博成功，修改列表中"未绑定"的状态
            updateFriendRelation((WeiboAndPhoneBindEvent) object);
        }
    }

    /**
     * Matches on the static id and binds of WeiboAndPhoneBindEvent, not on fields of the event
     * passed in. It stops at the first matching user across all friend cards.
     */
    private void updateFriendRelation(WeiboAndPhoneBindEvent event) {
        if (itemDataList != null && itemDataList.size() > 0) {
            for (int i = 0; i < itemDataList.size(); i++) {
                if (itemDataList.get(i) instanceof RecommendFriendBean) {
                    List<RecommendUserBean> recommendUserBeans = ((RecommendFriendBean) itemDataList.get(i)).list;
                    if (recommendUserBeans != null && recommendUserBeans.size() > 0) {
                        for (int j = 0 ; j < recommendUserBeans.size(); j++) {
                            RecommendUserBean recommendUserBean = recommendUserBeans.get(j);
                            if (WeiboAndPhoneBindEvent.id.equals(recommendUserBean.suid)) {
                                recommendUserBean.relation = WeiboAndPhoneBindEvent.binds ? 1 : 0;
                                refreshAdapterData();
                                return;
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * For each recommendation card, removes the place item that matches the id. A user item is
     * matched by suid and also sends a dislike request, a web item by URL, and a topic item by
     * stid.
     */
    @Override
    public void onOpenTarget(String suid) {
        if (itemDataList != null && itemDataList.size() > 0) {
            for (int i = 0; i < itemDataList.size(); i++) {
                if (itemDataList.get(i) instanceof FeedRecommendPlaceBeanMode) {
                    FeedRecommendPlaceBeanMode bean = (FeedRecommendPlaceBeanMode) itemDataList.get(i);
                    List<FeedRecommendPlaceBean> list = bean.list;
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).type.equals("user")) {
                                //获取实体
                                handleUserItem(j, suid, list);
                            } else if (list.get(j).type.equals("web")) {
                                handleWebItem(j, suid, list);
                            } else if (list.get(j).type.equals("topic")) {
                                handleTopicItem(j, suid, list);
                            }
                        }
                    }

                    // A card with no place items left is dropped from itemDataList.
                    if (list != null && list.size() == 0) {
                        //推荐位为空时移除该条
                        itemDataList.remove(i);
                        refreshAdapterData();
                    }
                }
            }

        }
    }
    /**
     * The dislike request is sent before the item is removed, so the server learns of it even
     * though the card is redrawn at once.
     */
    private void handleUserItem(int j, String suid,List<FeedRecommendPlaceBean> list){
        FeedRecommendPlaceBean placeBean = list.get(j);
        if (placeBean != null && placeBean.type.equals("user") && placeBean.user != null && placeBean.user.getSuid().equals(suid)) {
            //处理不喜欢推荐用户
            cancelRecommendUser(suid);
            list.remove(j);
            refreshAdapterData();
        }
    }
    private void handleWebItem(int j, String suid,List<FeedRecommendPlaceBean> list){
        FeedRecommendPlaceBean placeBean = list.get(j);
        // Here a web item is matched by URL, while openWeb matches the same kind of item by its
        // id.
        if (placeBean != null && placeBean.type.equals("web") && placeBean.web != null && placeBean.web.getUrl().equals(suid)) {
            list.remove(j);
            refreshAdapterData();
        }
    }
    private void handleTopicItem(int j, String suid,List<FeedRecommendPlaceBean> list){
        FeedRecommendPlaceBean placeBean = list.get(j);
        if (placeBean != null && placeBean.type.equals("topic") && placeBean.topic != null && placeBean.topic.getStid().equals(suid)) {
            list.remove(j);
            refreshAdapterData();
        }
    }
    /**
     * The result is ignored; the request is only sent.
     */
    private void cancelRecommendUser(String targetSuid) {
        relationCall = homeService.dislikeUser(targetSuid);
        relationCall.enqueue(new ResultCallback<BaseResultBean>() {
            @Override
            public void onComplete(BaseResultBean result) throws Exception {
                onResult(result);
            }

            public void onResult(BaseResultBean bean) throws Exception {
            }
        });
    }
    /**
     * A user item triggers a follow through handleUserClick, while web and topic items with a
     * matching id are opened.
     */
    @Override
    public void onLikeTarget(String suid) {
        if (itemDataList != null && itemDataList.size() > 0) {
            for (int i = 0; i < itemDataList.size(); i++) {
                if (itemDataList.get(i) instanceof FeedRecommendPlaceBeanMode) {
                    FeedRecommendPlaceBeanMode bean = (FeedRecommendPlaceBeanMode) itemDataList.get(i);
                    List<FeedRecommendPlaceBean> list = bean.list;
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            FeedRecommendPlaceBean placeBean = list.get(j);
                            if (list.get(j).type.equals("user")) {
                                handleUserClick(list, j, suid);
                            }else if (list.get(j).type.equals("web")){
                                openWeb(placeBean, suid);
                            }else if (list.get(j).type.equals("topic")){
                                openTopic(placeBean,suid);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Runs only for a logged-in user. checkLogin decides, and otherwise nothing happens. The
     * user's current relation and avatar are passed to performFollowAction.
     */
    private void handleUserClick(List<FeedRecommendPlaceBean> list,int index,String suid){
        FeedRecommendPlaceBean placeBean = list.get(index);
        if (placeBean != null && placeBean.type.equals("user") && placeBean.user != null && suid.equals(placeBean.user.getSuid())) {
            //关注
            if (userManager.checkLogin(getContext()))
                RelationHelper.performFollowAction(getContext(), placeBean.user.getRelation()
                        , suid, placeBean.user.getAvatar());
        }
    }
    /**
     * An empty id is ignored. Otherwise the matching user, web or topic target is opened.
     */
    @Override
    public void onDismissTarget(String suid) {
        if (StringUtils.isNotEmpty(suid) && itemDataList != null && itemDataList.size() > 0) {
            for (int i = 0; i < itemDataList.size(); i++) {
                if (itemDataList.get(i) instanceof FeedRecommendPlaceBeanMode) {
                    FeedRecommendPlaceBeanMode bean = (FeedRecommendPlaceBeanMode) itemDataList.get(i);
                    List<FeedRecommendPlaceBean> list = bean.list;
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            //打开各个目标
                            FeedRecommendPlaceBean placeBean = list.get(j);
                            if (list.get(j).type.equals("user")) {
                                openUser(placeBean, suid);
                            }else if (list.get(j).type.equals("web")){
                                openWeb(placeBean, suid);
                            }else if (list.get(j).type.equals("topic")){
                                openTopic(placeBean, suid);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Every player is released before leaving the page, so no video keeps playing behind the topic
     * page.
     */
    private void openTopic(FeedRecommendPlaceBean placeItem,String suid) {
        if (placeItem != null && placeItem.topic != null && placeItem.topic.getStid().equals(suid)) {
            //话题
            // release all player.
            PlayerManager.getInstance().releaseAll();
            //打开话题
            FeedUtils.openTopic(getContext(), this, suid);
        }
    }
    /**
     * Matches on the web item's id, then opens its URL.
     */
    private void openWeb(FeedRecommendPlaceBean placeItem,String suid) {
        if (placeItem != null && placeItem.web != null && placeItem.web.getId().equals(suid)) {
            //跳转web
            // release all player.
            PlayerManager.getInstance().releaseAll();
            FeedUtils.openTarget(getContext(), placeItem.web.getUrl(), false);
        }
    }
    private void openUser(FeedRecommendPlaceBean placeItem,String suid) {
        if (placeItem != null && placeItem.user != null && placeItem.user.getSuid().equals(suid)) {
            // release all player.
            PlayerManager.getInstance().releaseAll();
            //打开用户
            FeedUtils.openUserPage(getContext(), this, suid);
        }
    }

    /**
     * Opens the recommended-users page with type 1 for a logged-in user, after releasing every
     * player.
     */
    @Override
    public void onMoreClick() {
        //查看更多用户
        if (userManager.checkLogin(getContext())) {
            // release all player.
            PlayerManager.getInstance().releaseAll();
            Fragment fragment = new YxRouter().createRouterService(getActivity(), RecommendUserRouter.class).getRecommendPage().getV4Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            FragmentUtils.resolveSwitcherFragment(HomeRecommendFragment.this).start((BaseSupportFragment) fragment);
        }

    }

    /**
     * Opens the same recommended-users page with type 2.
     */
    @Override
    public void onRefreshClick() {
        if (userManager.checkLogin(getContext())) {
            // release all player.
            PlayerManager.getInstance().releaseAll();
            Fragment fragment = new YxRouter().createRouterService(getActivity(), RecommendUserRouter.class).getRecommendPage().getV4Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            fragment.setArguments(bundle);
            FragmentUtils.resolveSwitcherFragment(HomeRecommendFragment.this).start((BaseSupportFragment) fragment);
        }

    }

    /**
     * Opens the recommended-users page with type 0; unlike the other two, it does not release
     * players first.
     */
    @Override
    public void onCloseClick() {
        if (userManager.checkLogin(getContext())) {
            Fragment fragment = new YxRouter().createRouterService(getActivity(), RecommendUserRouter.class).getRecommendPage().getV4Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            fragment.setArguments(bundle);
            FragmentUtils.resolveSwitcherFragment(HomeRecommendFragment.this).start((BaseSupportFragment) fragment);
        }

    }

    /**
     * A null list is skipped; otherwise every feed gets the same impression id from its page.
     */
    private void setImpressionId(List<FeedBean> list,String impressionId){
        if(list != null){
            for(int i =0;i<list.size();i++){
                list.get(i).setImpression_id(impressionId);
            }
        }
    }




    /**
     * Only logs the new layout height.
     */
    @Override
    public void onLayoutHeightChanged(boolean toShow, int statusBarHeight) {
        Log.e("xiaohong", "onStatusBarShowOrHide isShow = " + toShow + "  height = " + statusBarHeight);
    }


    //当键盘弹出框超出屏幕一定量时候，滚动屏幕
    int keyboardHeight = 0;
    /**
     * The bottom offset of the selected comment item, from onSelectedPageChanged.
     */
    int keyboardOffset = 0;
    /**
     * Stops onKeyboardToggled from scrolling more than once. Only onSelectedPageChanged resets it,
     * when no keyboard height is known yet.
     */
    boolean keyboardAdjusted = false;

    /**
     * Records whether touches are intercepted. It stores heights only above 300 px, clears the
     * comment focus when the keyboard hides, and scrolls once when it shows.
     */
    @Override
    public void onKeyboardToggled(boolean isShow, int height) {
        if(!visible){
            //隐藏的时候键盘高度发生变化不去触发
            return;
        }
        //添加键盘弹出参数
        interceptTouch = isShow;
        if (height > 300) {
            //忽略高度较小的变化
            lastKeyboardTime = System.currentTimeMillis();
            keyboardHeight = height;
        }
        if (!isShow) {
            clearCommentFocus();
        }
        //键盘弹出时向上滚动一定距离
        if (isShow && !keyboardAdjusted) {
            scrollForKeyboard();
            keyboardAdjusted = true;
        }
    }
    private long lastKeyboardTime = 0;

    /**
     * The layout position of the item whose comment box was selected; clearCommentFocus looks up
     * its view.
     */
    int commentPosition;

    /**
     * If a keyboard height is already known, it scrolls now. Otherwise onKeyboardToggled scrolls
     * when the keyboard appears.
     */
    @Override
    public void onSelectedPageChanged(int offsetBottom, int position) {
        this.commentPosition = position;
        this.keyboardOffset = offsetBottom;
        // 有可能不需要调整
        if (keyboardHeight > 10) {
            scrollForKeyboard();
            keyboardAdjusted = true;
        } else {
            keyboardAdjusted = false;
        }
    }

    /**
     * Scrolls so that the point at keyboardOffset lands on the keyboard's top edge. For example,
     * with a 1920 px screen, offset 1500 and keyboard 800, commentH is 420 and the list scrolls by
     * 380, moving that point from 1500 to 1120, which is 1920 minus 800. If commentH is larger
     * than the keyboard, the scroll is negative and moves the content down.
     */
    private void scrollForKeyboard() {
        int screenH = DeviceUtils.getScreentHeight(getActivity());
        int commentH = screenH - keyboardOffset;
        recyclerView.scrollBy(0, -(commentH - keyboardHeight));
        Log.e("xiaohong", " 移动距离" + -(commentH - keyboardHeight));
    }

    /**
     * If the comment item is off screen, the view is null and nothing changes.
     */
    private void clearCommentFocus() {
        View commentView = layoutManager.findViewByPosition(commentPosition);
        if (commentView != null) {
            // 取消输入框的焦点
            EditText commentInput = (EditText) commentView.findViewById(R.id.feed_item_comment_edittext);
            if (commentInput != null && commentInput.hasFocus()) {
                commentInput.clearFocus();
            }
        }
    }

    /**
     * While a comment is being edited, a root touch posts message 2 after 500 ms, at most once per
     * second through lastClickTime. onDispatchTouch removes a pending message 2 before it runs.
     */
    @Override
    public void onRootTouch() {
        if(feedAdapter != null && feedAdapter.isCommentEditing() && System.currentTimeMillis() - lastClickTime > 1000){
            handler.sendEmptyMessageDelayed(2,500);
            lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDispatchTouch() {
        handler.removeMessages(2);
    }

    private long lastClickTime = 0;
    //设置刷新状态
    public void setRefreshState(int defaultType, int refreshType) {
        if (upRefreshBean != null) {
            upRefreshBean.setRefreshBean(defaultType, this.refreshType, refreshType);
        }
    }

    //设置刷新状态
    public void setRefreshStatus(int refreshResultType, String error) {
        if (upRefreshBean != null) {
            upRefreshBean.setRefreshStatusBea(refreshResultType, error);
            DeliverStatistics.getInstance().reportRefresh(upRefreshBean);
        }
        autoRefreshing = false;
        userChanged = false;
    }

    /**
     * Undoes every registration from initServicesAndRegister and removes the layout listener.
     * layoutDone is reset so a recreated view starts autoplay once more.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null && layoutListener != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            layoutDone = false;
        }

        RService.get().removeObserver(IRecordCompileService.class, this);
        AccountManager.getInstance().removeListener(this);
        FeedDeleteManager.getInstance().unregister(this);
        Log.e("rservice", "...remove observer");
        EventBus.getDefault().unregister(this);
    }

    //保存缓存数据
    private void saveCache(HomeFeedBean bean) {
        if (bean != null) {
            if (bean.getList().size() > 0) {
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(bean);
                    writeCache(CacheDataType.HOME_FEED, json);
                } catch (Exception e) {
                    Logger.e("xiaoming", "首页存储缓存数据异常 " + e.toString());
                }
            }
        }
    }

    //写入缓存
    private void writeCache(int type, String json) {
        Log.e("xiaoming", "获取缓存json 数据 == " + json);
        try {
            CacheDao dao = new CacheDao(CacheData.class);
            List<CacheData> cachelist = dao.getQueryBuilder()
                    .where().eq("type", type)
                    .and().eq("token", "")
                    .query();
            if (cachelist != null) {
                if (cachelist.size() == 0) {
                    CacheData cacheData = new CacheData();
                    cacheData.type = type;
                    cacheData.data = json;
                    cacheData.token = "";
                    dao.insert(cacheData);
                } else if (cachelist.size() > 0) {
                    CacheData cacheData = cachelist.get(0);
                    cacheData.type = type;
                    cacheData.data = json;
                    cacheData.token = "";
                    dao.update(cacheData);
                }
            }
        } catch (Exception e) {
            Logger.e("xiaoming","缓存json 数据异常" + e.toString());
        }
    }

    /**
     * Only the not-interested button is handled; its tag carries the smid of the post. The toast
     * shows for any non-empty tag, and then the first feed with that smid is removed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.not_like_tv) {
            String tag = (String) v.getTag();
            if (!StringUtils.isEmpty(tag)) {
                ToastUtils.showMessage(getActivity(), "不感兴趣");
                if (StringUtils.isNotEmpty(tag) && itemDataList != null && itemDataList.size() > 0) {
                    for (int i = 0; i < itemDataList.size(); i++) {
                        if (itemDataList.get(i) instanceof FeedBean) {
                            FeedBean bean = (FeedBean) itemDataList.get(i);
                            if (bean != null && StringUtils.isNotEmpty(bean.getSmid()) && tag.equals(bean.getSmid())) {
                                // release all player.
                                PlayerManager.getInstance().releaseAll();
                                itemDataList.remove(i);
                                recyclerAdapter.notifyItemRemoved(i);
                                recyclerAdapter.notifyItemRangeChanged(i, itemDataList.size());
                                // to refresh list.
                                setRefreshEnabled(true);
                                //防止刷新失败 导致视频不能播放
                                handler.sendEmptyMessageDelayed(1,500);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    //小视频切面实现列表展现
    @Override
    public void onCompileProgress(HomeUpLoadBean bean) {
        if(findUpLoadHolder(bean) != null){
            return;
        }
        updateUploadItem(bean,0);
        recyclerView.smoothScrollToPosition(0);
        recyclerAdapter.setHeaderData(bean.itemType, bean);
    }

    @Override
    public void onCompileCompelete(HomeUpLoadBean bean) {
        if (bean != null){
            // upType holds the value each callback writes: 0 from the compile callbacks; 1 from
            // compile complete, upload start, upload progress and retry; 2 on success; and 3 on
            // failure.
            bean.upType = 1;
            bean.upProgres = 1;
            findUpLoadHolder(bean);
            recyclerAdapter.setHeaderData(bean.itemType, bean);
        }
    }

    @Override
    public void onUploadProgress(HomeUpLoadBean bean) {
        if (bean != null){
            bean.upType = 1;

            if(findUpLoadHolder(bean) == null) {
                updateUploadItem(bean,1);
            }

            recyclerAdapter.setHeaderData(bean.itemType, bean);
        }
    }

    @Override
    public void onUploadStart(HomeUpLoadBean bean) {
        if (bean != null) {
            bean.upType = 1;
            bean.upProgres = 2;

            if(findUpLoadHolder(bean) == null) {
                updateUploadItem(bean, 1);
            }

            recyclerAdapter.setHeaderData(bean.itemType, bean);
        }
    }

    /**
     * Marks the upload done and removes every row that is not a feed, upload, friend or concern
     * item, which also drops recommendation cards. It then puts the new post first, refreshes the
     * list and sends message 0 with the upload 1.5 s later.
     */
    @Override
    public void onUploadSuccess(HomeUpLoadBean obj, FeedBean bean) {
        if (obj != null){
            obj.upType = 2;
            if(findUpLoadHolder(obj) == null){
                updateUploadItem(obj,2);
            }
            //只保留feed、上传及推荐类条目
            if (itemDataList != null) {
                Iterator<BaseItemData> iterator = itemDataList.iterator();
                while (iterator.hasNext()) {
                    Object uploadItemData = iterator.next();
                    if (!(uploadItemData instanceof FeedBean) && !(uploadItemData instanceof HomeUpLoadBean) && !(uploadItemData instanceof RecommendFriendBean) && !(uploadItemData instanceof ConcernCertainWayItemData ) && !(uploadItemData instanceof ConcernTagItemData ) && !(uploadItemData instanceof RecommendConcernUser ) && !(uploadItemData instanceof ConcernCelerityItemData ) ) {
                        iterator.remove();
                    }
                }
            }
            //更新发布按钮
            recyclerAdapter.setHeaderData(obj.itemType, obj);
            //上传完成消息，稍后发送
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = obj;

            addItemAtFront(bean);
            //添加item数据
            refreshAdapterData();

            // In full screen, the players are released only on exit and only if this fragment is
            // still visible. Otherwise a visible fragment releases them and schedules playback in
            // 2 s.
            if (FullScreenSwitchUtils.getInstance().isFullScreen()) {
                //全屏播放时，退出全屏后再释放播放器
                FullScreenSwitchUtils.getInstance().setExitCallback(new FullScreenSwitchUtils.FullScreenExitCallback() {
                    @Override
                    public void onExit() {
                        if (isVisibleFragment) {
                            PlayerManager.getInstance().releaseAll();
                        }
                    }
                });
            }else if(isVisibleFragment){
                //延迟播放首位item
                PlayerManager.getInstance().releaseAll();
                schedulePlay(2000);
            }

            handler.sendMessageDelayed(msg, 1500);
        }
    }

    @Override
    public void onUploadFailed(HomeUpLoadBean bean) {
        if (bean != null) {
            bean.upType = 3;
            if(findUpLoadHolder(bean) == null){
                updateUploadItem(bean, 3);
            }
            recyclerAdapter.setHeaderData(bean.itemType, bean);
        }
    }

    /**
     * Unlike onCompileProgress, it adds the upload row without first checking for an existing one,
     * and it does nothing while detached.
     */
    @Override
    public void onCompileStart(HomeUpLoadBean bean){
        if(getActivity() != null){
            updateUploadItem(bean, 0);
            recyclerView.smoothScrollToPosition(0);
            recyclerAdapter.setHeaderData(bean.itemType, bean);
        }
    }

    @Override
    public void onRemoveUpload(HomeUpLoadBean bean){
        removeUpLoadHolder(bean);
    }

    /**
     * Does nothing at all while the fragment has no activity, not even setting upType.
     */
    private void updateUploadItem(HomeUpLoadBean bean,int type){
        if (getActivity() != null){
            bean.upType = type;
            addUpLoadHolder(bean);
            recyclerAdapter.setHeaderData(bean.itemType, bean);
        }
    }

    /**
     * 重新上传
     */
    public void retryUpload(HomeUpLoadBean bean) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            //显示重新编译状态
            if (bean != null){
                bean.upType = 1;
                bean.upProgres = 2;
                if(findUpLoadHolder(bean) == null){
                    updateUploadItem(bean, 1);
                }
                recyclerAdapter.setHeaderData(bean.itemType, bean);
            }

            if (compileService != null)
                compileService.onReUpload(getActivity(), bean);

        }
    }

    /**
     * 删除一条上传项
     */
    public void deleteUpload(HomeUpLoadBean bean) {
        if (compileService != null){
            compileService.onDeleteUpload(getActivity(), bean);
        }
        recyclerAdapter.removeExtraHolder(bean.itemType);
        removeUpLoadHolder(bean);
    }

    /**
     * Delivered by the getServiceAsync request in initServicesAndRegister. Compile and upload
     * callbacks reach this fragment only after setCompileCallBak.
     */
    @Override
    public void onServiceReady(IRecordCompileService service) {
        Log.e("rservice", "..." + service);
        compileService = service;
        service.setCompileCallBak(this);
    }

}
