/*
 * Runs a scrolling home feed: a RecyclerView whose feed adapter sits inside a load-more adapter
 * with header support, a pull-to-refresh layout, and an autoplay controller driven by scroll
 * events. Subclasses supply the title bar id, the data requests through refreshData and loadMore,
 * and extra setup in onViewInflated. onViewCreated builds the pieces in a fixed order: network
 * services, views, refresh layout, the subclass hook, then the scroll player, which needs the
 * adapter, layout manager and list made before it. itemDataList is the shared model that the
 * helpers change and then push to the adapter. A weakly held Handler runs delayed replay and
 * upload-header removal, and event methods copy like, comment and collection changes into matching
 * items, while ads are inserted into the same list.
 */
package com.yixia.videoeditor.home.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.yixia.ad.AdSettings;
import com.yixia.ad.convert.FeedAdConverter;
import com.yixia.ad.convert.MultipleAdLoader;
import com.yixia.ad.data.FeedAD;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.FriendsCommentBean;
import com.yixia.bean.feed.base.FromUserBean;
import com.yixia.bean.feed.base.GoodCommentDataEvent;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.bridge.record.HomeUpLoadBean;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.feedclick.notlike.NotLikeDialog;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.videoeditor.home.adapter.HomeFeedAdapter;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.feed.FeedAdViewHolder;
import com.yixia.videoeditor.home.feed.FeedItemPicHolder;
import com.yixia.videoeditor.home.feed.FeedItemPlayHolder;
import com.yixia.videoeditor.home.feed.FeedItemPlayHolder2;
import com.yixia.videoeditor.home.feed.MultiPicFeedHolder;
import com.yixia.videoeditor.home.feed.PicFeedViewHolder;
import com.yixia.videoeditor.home.feed.UploadItemHolder;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.RecyclerScrollWrapper;
import com.yixia.videoeditor.player.scroll.active.ListViewItemActiveCalculator;
import com.yixia.videoeditor.player.scroll.active.MobileNetworkCallback;
import com.yixia.videoeditor.player.scroll.active.ScrollStateHandler;
import com.yixia.videoeditor.player.scroll.active.WifiAutoPlayCallback;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.videoeditor.user.login.core.LoginManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 首页基类
 */
public abstract class BaseFeedMainFragment extends TitleBarFragment implements
        NotLikeDialog.OnNotLikeListener, MEditText.DispatchTouchListener, MRelativeLayout.RootTouchListener {
    /**
     * Set in initViews from the inflated layout, so it is null before onViewCreated has run.
     */
    public RecyclerView recyclerView;

    /**
     * Replaced by a new loader on each loadFeedAd call that passes the channel and ads-enabled
     * checks.
     */
    public MultipleAdLoader<FeedAD> feedAdLoader;

    /**
     * 获取列表数据
     */
    protected Call<HomeFeedBean> feedCallback;

    /**
     * Read from the "reward" fragment argument in onViewCreated; stays false when there are no
     * arguments or the lookup throws.
     */
    public boolean isReward = false;

    /**
     * Taken from the LoginManager singleton when the fragment is constructed, so it is set before
     * any lifecycle callback.
     */
    public LoginChecker userManager;

    @Override
    protected int getTitleBarId() {
        // Delegates to the subclass so each feed page can use its own title bar layout id.
        return resolveTitleBarId();
    }

    @Override
    protected boolean enableTitleScroll() {
        // Returns false for every feed page; a subclass must override this method to change it.
        return false;
    }

    /**
     * Supplies the value that getTitleBarId returns to the TitleBarFragment base.
     */
    public abstract int resolveTitleBarId();

    public BaseFeedMainFragment() {
        // Only the login checker is set here; views and services wait for onViewCreated.
        userManager = LoginManager.getInstance();
    }

    /**
     * Called after the views and refresh layout exist but before initScrollPlayer, so subclasses
     * can set touchRootLayout or adjust the adapter before autoplay is wired.
     */
    public abstract void onViewInflated(View view, @Nullable Bundle savedInstanceState);

    /**
     * Created in initServices, which must run before initViews because the feed adapter receives
     * this service in setViews.
     */
    protected FeedApi homeService;

    /**
     * Null until initScrollPlayer runs, which is why playback entry points check it first.
     */
    protected ScrollStateHandler scrollPlayController;

    /**
     * Wraps feedAdapter and adds header holders and a load-more footer; its header count shifts
     * adapter positions away from itemDataList indexes.
     */
    protected LoadMoreAdapter recyclerAdapter;

    protected UpRefreshBean upRefreshBean;

    protected HomeFeedAdapter feedAdapter;

    protected MpPtrFrameLayout refreshLayout;
    //是否正在加载

    public boolean isLoading;

    /**
     * 是否自动播放
     */
    protected boolean autoPlayEnabled = false;

    /**
     * Shared by the scroll wrapper that drives autoplay and by callers of scrollToItem.
     */
    protected BaseLinearLayoutManager layoutManager;

    /**
     * 共用的请求
     */
    protected RequestManager netClient;

    /**
     * Created in onViewCreated before any other setup, so schedulePlay can only be used after the
     * view exists.
     */
    protected FeedMainHandler handler;

    public int pageCount;

    /**
     * When a subclass assigns this during onViewInflated, this fragment is registered as its root
     * touch listener and as the adapter's text touch listener.
     */
    public MRelativeLayout touchRootLayout;
    /**
     * When true, the RecyclerView's touch listener stops parent layouts from intercepting from
     * ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    public boolean interceptTouch;

    /**
     * The single model list: the same instance is handed to the autoplay scroll wrapper, so it
     * must be changed in place and not reassigned, and the adapter only sees changes after
     * refreshAdapterData or applyDiffData.
     */
    public List<BaseItemData> itemDataList = new ArrayList<>();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Argument lookup failures are swallowed so a bad bundle cannot stop view setup; isReward
        // then keeps its false default.
        try {
            if (getArguments() != null) {
                isReward = getArguments().getBoolean("reward", false);
            }
        } catch (Exception e) {
        }
        this.handler = new FeedMainHandler(this);
        // The order matters: initViews needs homeService, initRefreshLayout needs the root view,
        // and initScrollPlayer needs feedAdapter, layoutManager and recyclerView.
        initServices();
        initViews(view);
        initRefreshLayout();
        onViewInflated(view, savedInstanceState);
        initScrollPlayer();
        // The touch and click listeners are attached once the subclass has provided
        // touchRootLayout.
        if (touchRootLayout != null) {
            // The listeners are registered only when a subclass has set touchRootLayout during
            // onViewInflated.
            touchRootLayout.setIRootViewTouchListener(this);
            feedAdapter.setTextListener(this);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Log.e("FragmentFeedMain", "onSupportInvisible..");
        // Tells the controller scrolling has ended when the page is hidden; the null check covers
        // visibility changes that arrive before initScrollPlayer.
        if (scrollPlayController != null) {
            scrollPlayController.onScrollEnd();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Replays as soon as the page is visible again, through the same checks as the delayed
        // handler message.
        playCurrentVideo();
        Log.e("FragmentFeedMain", "onSupportVisible..");
    }

    /**
     * Acts only when the page is visible and has items; it calls handleIdle only when the
     * controller reports autoplay disabled, and with autoplay enabled the scroll listener drives
     * playback instead.
     */
    protected void playCurrentVideo() {
        if (scrollPlayController == null) {
            return;
        }
        if (isVisibleFragment && itemDataList.size() > 0) {
            if (!scrollPlayController.isAutoPlayEnabled()) {
                scrollPlayController.handleIdle();
            }

            Logger.e("FragmentFeedMain", "playCurrent");
        }
    }

    /**
     * Posts MESSAGE_PLAY_CURRENT so playCurrentVideo runs after the delay; onNotLike uses 1000 ms
     * so the list can settle after a removal.
     */
    protected void schedulePlay(long delayMills) {
        handler.sendEmptyMessageDelayed(FeedMainHandler.MESSAGE_PLAY_CURRENT, delayMills);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the global layout listener on destroy; both references are checked because
        // either may be null here.
        if (globalLayoutListener != null && recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * 请求数据
     */
    public abstract void refreshData();

    /**
     * 加载更多
     */
    public abstract void loadMore();

    /**
     * The request manager comes from a shared factory, and FeedApi is created from it for the
     * adapter and subclasses to use.
     */
    public void initServices() {
        this.netClient = NetServiceFactory.getInstance();
        this.homeService = netClient.create(FeedApi.class);
        upRefreshBean = UpRefreshBean.getInstance();
    }

    /**
     * Builds the adapter chain feedAdapter inside LoadMoreAdapter inside recyclerView, with the
     * collection icon handed to the feed adapter.
     */
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.mRecyclerview);
        MpImageView collectionImg = view.findViewById(R.id.feed_collection_icon_iv);

        feedAdapter = new HomeFeedAdapter(recyclerView);
        feedAdapter.setViews(collectionImg, this, homeService);
        recyclerAdapter = new LoadMoreAdapter(feedAdapter);
        if (recyclerAdapter != null) {
            // 预加载数目设置为5
            recyclerAdapter.setPreloadCount(5);
        }
        // 加载更多监听器
        recyclerAdapter.enableLoadMore(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // The footer stays hidden until a subclass calls setRefreshEnabled(true).
        recyclerAdapter.setLoadMoreShown(false); //默认不显示加载更多
        layoutManager = new BaseLinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        // On detach the listener removes itself and the global layout listener, so neither stays
        // registered on a view that has left the window.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                recyclerView.removeOnAttachStateChangeListener(this);
                if (globalLayoutListener != null) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                }
            }
        });

        // 拦截recyclerView事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gesture ownership only changes while interceptTouch is set; otherwise parents
                // intercept as usual.
                if (interceptTouch) {
                    // 按下的时候禁止父布局拦截recyclerView的触摸事件
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // 抬起的时候允许父布局拦截recyclerView的触摸事件
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                // Returning false leaves the event to the RecyclerView, so scrolling and clicks
                // still work while interception is blocked.
                return false;
            }
        });


    }

    /**
     * Uses mRootView, so this may only run after the layout is inflated.
     */
    private void initRefreshLayout() {
        // 刷新控件
        refreshLayout = mRootView.findViewById(R.id.feed_home_ptr);
        // Horizontal drags do not start a pull-to-refresh, which keeps sideways gestures in child
        // views from triggering it.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void loadBefore() {

            }

            @Override
            public void load() {
                // The controller is told scrolling has started before new data is requested, so
                // playback is handled before the list changes.
                if (scrollPlayController != null) {
                    scrollPlayController.onScrollStart();
                }
                // 更新数据
                refreshData();
            }

            @Override
            public void loadAfter() {
            }
        });
    }

    /**
     * Last state reported to onScrollStateChanged; onScrolled has no state argument and forwards
     * this value instead.
     */
    private int scrollState;
    /**
     * 自动播放滚动监听
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // This listener is added only after scrollPlayController is created, so the call below
        // does not need a null check.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            // Only the idle state is forwarded, and only while the page is visible, so hidden
            // pages do not start playback.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isVisibleFragment) {
                // 空数据状态不播放视频
                if (feedAdapter.getItemCount() > 0) {
                    scrollPlayController.onScrollStateChanged(newState);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Returns early when the controller is missing, because subclasses may skip creating
            // it.
            if (scrollPlayController == null) {
                return;
            }

            // 滑动距离不等于0 取上次滚动状态
            if (isVisibleFragment && feedAdapter.getItemCount() > 0 && (dy != 0)) {
                // Forwards the stored state whenever there is vertical movement; for example dy =
                // 12 during a fling forwards SCROLL_STATE_SETTLING, so the active item can be
                // recalculated mid-scroll.
                scrollPlayController.onScrollStateChanged(scrollState);
            }
        }
    };

    /**
     * 初始化自动播放 如果不需要自动播放子类逻辑 可以重写此方法 利用scrollListener监听滚动
     */
    protected void initScrollPlayer() {
        // Picks MobileNetworkCallback when feedAdapter.isVisible() is true and
        // WifiAutoPlayCallback otherwise; the scroll wrapper gets the shared itemDataList, and an
        // override that skips this leaves the controller null so the guarded playback calls do
        // nothing.
        scrollPlayController = new ListViewItemActiveCalculator(
                feedAdapter.isVisible() ? new MobileNetworkCallback() : new WifiAutoPlayCallback(),
                feedAdapter, new RecyclerScrollWrapper(layoutManager, recyclerView, itemDataList));
        // The listener is added after the controller exists, and the adapter gets the same
        // controller so holders and scrolling share one active-item calculator.
        recyclerView.addOnScrollListener(scrollListener);
        feedAdapter.setScrollHelper(scrollPlayController);
    }



    /**
     * 全局布局大小变化的监听器
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Holds the fragment only weakly so delayed messages cannot keep it alive; once it has been
     * collected, every message is dropped.
     */
    static class FeedMainHandler extends Handler {

        /**
         * What codes: play the current item, remove a finished upload header, and hide the soft
         * keyboard.
         */
        static final int MESSAGE_PLAY_CURRENT = 1;
        static final int MESSAGE_DISMISS_UPLOAD = 0;
        static final int MESSAGE_HIDE_KEYBOARD = 2;

        /**
         * The weak reference is set once in the constructor and read again for every message.
         */
        WeakReference<BaseFeedMainFragment> fragmentRef;

        FeedMainHandler(BaseFeedMainFragment mainFragment) {
            fragmentRef = new WeakReference<>(mainFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Two switches in sequence: the first handles playback, the second upload dismissal
            // and the keyboard; each code matches a case in at most one of them.
            super.handleMessage(msg);
            BaseFeedMainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MESSAGE_PLAY_CURRENT:
                        if (fragment != null) {
                            fragment.playCurrentVideo();
                        }
                        break;
                }

                switch (msg.what) {
                    case MESSAGE_DISMISS_UPLOAD:
                        // The sender must put the finished HomeUpLoadBean in msg.obj; after its
                        // header is removed, playback is retried one second later.
                        HomeUpLoadBean bean = (HomeUpLoadBean) msg.obj;
                        fragment.removeUpLoadHolder(bean);
                        sendEmptyMessageDelayed(MESSAGE_PLAY_CURRENT, 1000);
                        break;
                    case MESSAGE_HIDE_KEYBOARD:
                        // Hides the soft keyboard for the fragment's activity.
                        DeviceUtils.hideSoftInput(fragment.getActivity());
                        break;
                }
            }
        }
    }

    /**
     * 添加元素到列表前面
     */
    protected void addItemsAtFront(List<? extends BaseItemData> items) {
        // Inserts in the given order at index 0 but does not notify the adapter; callers follow up
        // with refreshAdapterData or applyDiffData.
        itemDataList.addAll(0, items);
    }

    /**
     * 添加元素至列表前面
     *
     * @param item itemdata
     */
    protected void addItemAtFront(BaseItemData item) {
        // A null item is ignored, so the list never gains null entries through this method.
        if (item != null) {
            itemDataList.add(0, item);
        }
    }

    /**
     * 替换adapter数据
     *
     * @param items
     */
    protected void replaceItems(List<? extends BaseItemData> items) {
        // The adapter is first diffed against the emptied list, so the new items added afterwards
        // reach it only on the next refreshAdapterData or applyDiffData call.
        if (itemDataList != null) {
            itemDataList.clear();
            recyclerAdapter.applyDiffData(itemDataList);
            itemDataList.addAll(items);
        }
    }

    /**
     * 添加元素到列表末尾
     *
     * @param items
     */
    protected void appendItems(List<? extends BaseItemData> items) {
        // Appends to the end without notifying the adapter.
        itemDataList.addAll(items);
    }

    /**
     * 刷新列表
     */
    public void refreshAdapterData() {
        // Pushes the whole current list to the adapter.
        if (recyclerAdapter != null) {
            recyclerAdapter.updateData(itemDataList);
        }
    }

    /**
     * Behaves the same as refreshAdapterData.
     */
    public void refreshAdapterItems() {
        if (recyclerAdapter != null) {
            recyclerAdapter.updateData(itemDataList);
        }
    }

    /**
     * Chooses a scroll method by where the target sits relative to the visible range; for example
     * first = 3, last = 7, position = 5 scrolls by the top of child 2, moving that row to the top
     * of the list.
     */
    public void scrollToItem(BaseLinearLayoutManager manager, RecyclerView recyclerView, int position) {
        if (manager == null || recyclerView == null) {
            return;
        }
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            //如果跳转位置在firstItem 之前(滑出屏幕的情况)，就可以直接scrollToPosition跳转
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），scrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // The child index is the offset from the first visible position, because getChildAt
            // counts only the attached children.
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //如果要跳转的位置在lastItem 之后，则调用scrollToPosition将要跳转的位置滚动到可见位置
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Controls the load-more footer, not pull-to-refresh: it is shown and enabled together, or
     * hidden and disabled together.
     */
    protected void setRefreshEnabled(boolean enabled) {
        if (recyclerAdapter != null) {
            if (enabled) {
                recyclerAdapter.setLoadMoreShown(true);
                recyclerAdapter.setLoadMoreEnabled(true);
            } else {
                recyclerAdapter.setLoadMoreShown(false);
                recyclerAdapter.setLoadMoreEnabled(false);
            }
        }
    }

    protected void scrollToTop() {
        // Skips the jump when the list is empty, where position 0 has no item.
        if (recyclerView != null && itemDataList != null && itemDataList.size() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void prependUpLoadItems() {
        // Puts pending uploads at the head of the model in their list order; the adapter is not
        // notified here.
        itemDataList.addAll(0, upLoadList);
    }


    /**
     * 上传数据列表
     */
    public List<HomeUpLoadBean> upLoadList = new ArrayList<>();

    /**
     * Header holders created by addUpLoadHolder, matched later by upload id.
     */
    protected List<UploadItemHolder> upLoadHolders = new ArrayList<>();


    @Override
    public void onNotLike(int position) {
        // All players are released first because removing a row changes which item is active.
        PlayerManager.getInstance().releaseAll();
        //去除HeaderView
        int realPosition = position - recyclerAdapter.getHeaderCount();
        Log.e("jdoe", "删除了  第" + (realPosition));
        int index = realPosition <= 0 ? 0 : realPosition;
        itemDataList.remove(index);
        refreshAdapterData();
        // Playback is retried after one second, once the adapter has re-laid the shortened list.
        schedulePlay(1000);
    }

    /**
     * 上传添加新的视频
     */
    protected UploadItemHolder addUpLoadHolder(HomeUpLoadBean upLoadBean) {
        // The item type returned by addHeaderHolder is stored on the bean, and removeUpLoadHolder
        // later needs it to take the same header out.
        UploadItemHolder uploadItemHolder = new UploadItemHolder<>(recyclerView);
        //设置FeedItemUpLoadHolder数据
        upLoadBean.itemType = recyclerAdapter.addHeaderHolder(uploadItemHolder);
        recyclerAdapter.setHeaderData(upLoadBean.itemType, upLoadBean);
        uploadItemHolder.setCallback(this, upLoadBean);
        uploadItemHolder.setData(upLoadBean);
        upLoadHolders.add(uploadItemHolder);
        // A full data-set change is used because adding a header shifts every feed row.
        recyclerAdapter.notifyDataSetChanged();
        return uploadItemHolder;
    }

    /**
     * 视频上传完成后,需要删除之前的数据
     */
    protected void removeUpLoadHolder(HomeUpLoadBean upLoadBean) {
        // Needs a non-null bean and at least one holder, then removes only the first holder whose
        // upId equals the bean's upId, using the item type stored on that holder's bean.
        if ((upLoadHolders != null) && (upLoadHolders == null || upLoadHolders.size() > 0) && upLoadBean != null) {
            for (int i = 0; i < upLoadHolders.size(); i++) {
                UploadItemHolder holder = upLoadHolders.get(i);
                if (holder.getUpId().equals(upLoadBean.upId)) {
                    if (holder.getUploadBean() instanceof HomeUpLoadBean) {
                        HomeUpLoadBean homeUpLoadBean = holder.getUploadBean();
                        recyclerAdapter.removeExtraHolder(homeUpLoadBean.itemType);
                        upLoadHolders.remove(i);
                    }
                    break;
                }
            }
        }
    }

    protected UploadItemHolder findUpLoadHolder(HomeUpLoadBean upLoadBean) {
        // Linear search by upId that returns the first match, or null when no holder matches;
        // upLoadBean must not be null.
        UploadItemHolder holder = null;
        for (int i = 0; i < upLoadHolders.size(); i++) {
            if (upLoadHolders.get(i).getUpId().equals(upLoadBean.upId)) {
                Log.i("asmith", "-------> FeedItemUpLoadHolder 不为空");
                holder = upLoadHolders.get(i);
                break;
            }
        }
        if (holder == null) {
            Log.i("asmith", "-------> FeedItemUpLoadHolder null");
        }
        return holder;
    }

    protected boolean hasItems() {
        // False for a null or empty list; scrollToTop and playCurrentVideo use the same non-empty
        // rule.
        return itemDataList != null && itemDataList.size() > 0;

    }

    public abstract void onSelectedPageChanged(int selectedId, int position);

    /**
     * 作品选择
     *
     * @param position 位置
     */
    public void selectFeedItem(int position) {
        // Passes the position straight to the adapter's setMode.
        this.feedAdapter.setMode(position);
    }

    /**
     * For each FeedBean whose smid equals the event's, finds its row at list index plus header
     * count (for example index 4 with 1 header gives position 5) and sets the liked state on that
     * holder.
     */
    protected void onDataSynEvent2(DataSynEvent event) {
        if (event != null && recyclerView != null && itemDataList != null) {
            int headerCount = 0;
            for (int i = 0; i < itemDataList.size(); i++) {
                BaseItemData l = itemDataList.get(i);
                if (l instanceof FeedBean) {
                    FeedBean feedBean = (FeedBean) l;
                    if (feedBean != null && event.getSmid().equals(feedBean.getSmid())) {
                        View selectedView;
                        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
                            headerCount = ((LoadMoreAdapter) recyclerView.getAdapter()).getHeaderCount();
                        }
                        // Rows that are not laid out give null and are skipped, so off-screen
                        // items are not changed by this method.
                        selectedView = recyclerView.getLayoutManager().findViewByPosition(i + headerCount);
                        if (selectedView != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(selectedView);
                            if (holder instanceof FeedItemPlayHolder2) {
                                FeedItemPlayHolder2 holder2 = (FeedItemPlayHolder2) holder;
                                holder2.setLiked(event.isB());
                            } else if (holder instanceof FeedItemPicHolder) {
                                ((FeedItemPicHolder) holder).setLiked(event.isB());
                            } else if (holder instanceof MultiPicFeedHolder) {
                                ((MultiPicFeedHolder) holder).setLiked(event.isB());
                            } else if (holder instanceof FeedAdViewHolder) {
                                ((FeedAdViewHolder) holder).setLiked(event.isB());
                            } else if (holder instanceof PicFeedViewHolder) {
                                ((PicFeedViewHolder) holder).setLiked(event.isB());
                            } else if (holder instanceof FeedItemPlayHolder) {
                                ((FeedItemPlayHolder) holder).setLiked(event.isB());
                            }
                        }

                    }

                }

            }
        }
    }

    /**
     * Uses the same row lookup as onDataSynEvent2; the first three holder types get setLiked,
     * while the last three get updateCommentLiked with the event's comment id.
     */
    protected void onGoodCommentEvent(GoodCommentDataEvent event) {
        if (event != null && recyclerView != null && itemDataList != null) {
            int headerCount = 0;
            for (int i = 0; i < itemDataList.size(); i++) {
                BaseItemData l = itemDataList.get(i);
                if (l instanceof FeedBean) {
                    FeedBean feedBean = (FeedBean) l;
                    if (feedBean != null && event.getSmid().equals(feedBean.getSmid())) {
                        View selectedView;
                        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
                            headerCount = ((LoadMoreAdapter) recyclerView.getAdapter()).getHeaderCount();
                        }
                        selectedView = recyclerView.getLayoutManager().findViewByPosition(i + headerCount);
                        if (selectedView != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(selectedView);
                            if (holder instanceof FeedItemPlayHolder2) {
                                FeedItemPlayHolder2 holder2 = (FeedItemPlayHolder2) holder;
                                holder2.setLiked(event.isB());
                            } else if (holder instanceof FeedItemPicHolder) {
                                ((FeedItemPicHolder) holder).setLiked(event.isB());
                            } else if (holder instanceof MultiPicFeedHolder) {
                                ((MultiPicFeedHolder) holder).setLiked(event.isB());
                            } else if (holder instanceof FeedAdViewHolder) {
                                ((FeedAdViewHolder) holder).updateCommentLiked(event.getScmtId(), event.isB());
                            } else if (holder instanceof PicFeedViewHolder) {
                                ((PicFeedViewHolder) holder).updateCommentLiked(event.getScmtId(), event.isB());
                            } else if (holder instanceof FeedItemPlayHolder) {
                                ((FeedItemPlayHolder) holder).updateCommentLiked(event.getScmtId(), event.isB());
                            }
                        }

                    }

                }

            }
        }
    }

    /**
     * Every FeedBean with a matching smid gets its collected flag set to 1 when the event is true
     * and 0 when it is false.
     */
    protected void onCollectionEvent(CollectionEventBean event) {
        if (event != null && recyclerView != null && itemDataList != null) {
            for (int i = 0; i < itemDataList.size(); i++) {
                BaseItemData l = itemDataList.get(i);
                if (l instanceof FeedBean) {
                    FeedBean feedBean = (FeedBean) l;
                    if (feedBean != null && event.getSmid().equals(feedBean.getSmid())) {
                        feedBean.setCollected(event.isB() ? 1 : 0);
                        View selectedView;
                        selectedView = recyclerView.getLayoutManager().findViewByPosition(i);
                        if (selectedView != null) {
                            recyclerView.getChildViewHolder(selectedView);
                        }
                    }

                }

            }
        }
    }

    /**
     * Any existing entry with the same commentTimeId is removed first, so a comment sent again
     * replaces its earlier copy; then a new entry is built from the event and appended.
     * commentEvent must not be null.
     */
    public void addFriendsComment(FollowComment commentEvent, FeedBean headBean) {
        if (headBean != null && headBean.getAnnotations() != null && headBean.getAnnotations().getFriends_comment() != null) {
            List<FriendsCommentBean> beansNew = headBean.getAnnotations().getFriends_comment();
            for (int i = 0; i < beansNew.size(); i++) {
                FriendsCommentBean bean = beansNew.get(i);
                if (bean != null) {
                    if (bean.getCommentTimeId() == commentEvent.commentTimeId) {
                        beansNew.remove(i);
                    }
                }
            }
        }

        FriendsCommentBean friendsCommentBean = new FriendsCommentBean();
        friendsCommentBean.setCreated_at(commentEvent.created_at);
        friendsCommentBean.setContent(commentEvent.content);
        friendsCommentBean.setScmt_id(commentEvent.commentId);
        friendsCommentBean.setSuid(commentEvent.suid);
        friendsCommentBean.setCommentType(commentEvent.commentSendType);
        friendsCommentBean.setCommentTimeId(commentEvent.commentTimeId);
        FromUserBean fromUserBean = new FromUserBean();
        fromUserBean.setSuid(commentEvent.suid);
        fromUserBean.setAvatar(commentEvent.avatar);
        fromUserBean.setNick(commentEvent.nick);
        fromUserBean.setV(commentEvent.v);
        friendsCommentBean.setFrom_user(fromUserBean);
        // When the feed or its annotations are null the new entry is built but not stored.
        if (headBean != null && headBean.getAnnotations() != null) {
            List<FriendsCommentBean> beans = headBean.getAnnotations().getFriends_comment();
            // A feed with no friends-comment list gets a new list holding just this comment.
            if (beans == null) {
                beans = new ArrayList<>();
                beans.add(friendsCommentBean);
                headBean.getAnnotations().setFriends_comment(beans);
            } else {
                beans.add(friendsCommentBean);
            }
            long comment = headBean.getComments_count();
            // The feed's comment count rises by one only when the comment type is 1.
            if (friendsCommentBean.getCommentType() == 1) {
                headBean.setComments_count(comment + 1);
            }
        }
    }

    /**
     * Removes every entry whose scmt_id equals the event's comment id, lowering the comment count
     * by one for each but never below zero; for example a count of 3 with two matches ends at 1.
     */
    public void removeFriendsComment(FollowComment commentEvent, FeedBean headBean) {
        if (headBean != null && headBean.getAnnotations() != null && headBean.getAnnotations().getFriends_comment() != null) {
            List<FriendsCommentBean> beansNew = headBean.getAnnotations().getFriends_comment();
            for (int i = 0; i < beansNew.size(); i++) {
                FriendsCommentBean bean = beansNew.get(i);
                if (bean != null) {
                    if (bean.getScmt_id() != null && bean.getScmt_id().equals(commentEvent.commentId)) {
                        beansNew.remove(i);
                        // Steps back so the element that moved into slot i is checked too.
                        i--;
                        long comment = headBean.getComments_count();
                        if (comment > 0) {
                            headBean.setComments_count(comment - 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onBackPressedSupport() {
        //拦截请求是否给全屏处理
        Logger.e("FragmentFeedMain", " onBackPressedSupport...");
        // While this page is visible and a player is full screen, back exits full screen and
        // returns that result instead of the default handling.
        if (isVisibleFragment && FullScreenSwitchUtils.getInstance().isFullScreen()) {
            return FullScreenSwitchUtils.getInstance().exitFullScreen();
        } else {
            return super.onBackPressedSupport();
        }
    }

    /**
     * 自动刷新首页列表
     */
    public void autoRefreshFeed() {
        //停止播放
        PlayerManager.getInstance().releaseAll();
        //回顶部
        scrollToTop();
        //更新列表
        if (refreshLayout != null) {
            // Starts a programmatic pull-to-refresh, whose load callback calls refreshData;
            // players are released and the list moved to the top before this.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 首页当前的频道ID
     */
    private int adChannelId = -1;
    private int pageIndex = 1;
    /**
     * Passed to loadAds and raised after each request, so successive calls send 1, 2, 3 and so on.
     */
    private int adRequestCount = 1;

    /**
     * Runs only after setChannelByName has set a channel (adChannelId is not -1) and ads are
     * enabled; exceptions are swallowed so ad loading cannot break the feed.
     */
    public void loadFeedAd(final int position) {
        try {
            if (adChannelId != -1 && AdSettings.getInstance().isAdsEnabled()) {
                feedAdLoader = new MultipleAdLoader<>(new FeedAdConverter());
                feedAdLoader.setListener(new MultipleAdLoader.LoadListener() {
                    @Override
                    public void onAdReady(int index, FeedAD ad) {
                        if (itemDataList != null) {
                            int size = itemDataList.size();
                            // Lists of one item or fewer get no ad.
                            if (size > 1) {
                                int adPosition;
                                if (size >= position) {
                                    // For example size 20 and position 10: index 2 goes to 20 - 10
                                    // + 2 - 1 = 11, index 12 goes to size - 1 = 19, and a position
                                    // above the size puts the ad at 0.
                                    adPosition = position > index ? size - position + index - 1 : size - 1;
                                } else {
                                    adPosition = 0;
                                }
                                itemDataList.add(adPosition, ad);
                                // The diff is applied right away, so each ad appears as soon as it
                                // is ready.
                                recyclerAdapter.applyDiffData(itemDataList);
                            }
                        }
                    }

                });
                feedAdLoader.loadAds(getContext(), adChannelId, adRequestCount);
                // Incremented only after a request was started.
                adRequestCount++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps a channel name to its ad channel id, for example "推荐" to 0; empty names and names
     * without an assigning branch leave the previous id, so loadFeedAd stays off while it is -1.
     */
    public void setChannelByName(String channelName) {
        try {
            if (StringUtils.isNotEmpty(channelName)) {
                if (channelName.equals("推荐")) {
                    adChannelId = 0;
                } else if (channelName.equals("新时代")) {
                    adChannelId = 237;
                } else if (channelName.equals("iu1HdlTWTJ8_")) {
                    adChannelId = 124;
                } else if (channelName.equals("2rAy8~CkNDU_")) {
                    adChannelId = 172;
                } else if (channelName.equals("nJrtKKT9Ggc_")) {
                    adChannelId = 164;
                } else if (channelName.equals("小品")) {
                    adChannelId = 196;
                } else if (channelName.equals("FRxOpwfNwZY_")) {
                    adChannelId = 203;
                } else if (channelName.equals("J0Oz4QWVKzU_")) {
                    adChannelId = 239;
                } else if (channelName.equals("h1c5E9EH~kM_")) {
                    adChannelId = 28;
                } else if (channelName.equals("nqMgP6NOeUY_")) {
                    adChannelId = 160;
                } else if (channelName.equals("明星")) {
                    adChannelId = 210;
                } else if (channelName.equals("UWicNoaJ3fc_")) {
                    adChannelId = 140;
                } else if (channelName.equals("6f~M7jUuVU4_")) {
                    adChannelId = 114;
                } else if (channelName.equals("LUwLYA8yuAI_")) {
                    adChannelId = 128;
                } else if (channelName.equals("Qe-hPIx4nUc_")) {
                    adChannelId = 156;
                } else if (channelName.equals("UIxsIDOyDIw_")) {
                    adChannelId = 136;
                } else if (channelName.equals("F7sH2OYCT84_")) {
                    adChannelId = 241;
                } else if (channelName.equals("SgmH1HkvGlM_")) {
                } else if (channelName.equals("rZFkQQUir6U_")) {
                }
            }
        } catch (Exception e) {


        }
    }

    /**
     * Forwards a quick-comment report to DeliverStatistics; a JSONException from the report is
     * ignored.
     */
    public void deliverEvent(int tag, String json, String type) {
        try {
            DeliverStatistics.getInstance().reportMediaQuickComment(tag, json, type);
        } catch (JSONException e) {
        }
    }
}
