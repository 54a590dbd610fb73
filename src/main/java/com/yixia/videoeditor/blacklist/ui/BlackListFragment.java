/*
 * Shows a vertical, auto-playing list of feed videos that starts with the FeedBean passed in under
 * "data". It pages further "guess" feeds from DiscoveryApi and keeps each item's like, collect,
 * follow and comment state in step with EventBus events. onViewCreated sets things up in a fixed
 * order: initServices, then initViews, which wraps BlacklistAdapter in LoadMoreAdapter, then
 * initPlayerScroller, then setupFragment, which seeds the list and sends the first request. The
 * items list is shared by the adapter updates and the RecyclerScrollWrapper that picks the video
 * to play. The "player_audio_enable" preference is shared by the sound icon, toggleSound and the
 * volume-key listener.
 */
package com.yixia.videoeditor.blacklist.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.keyevent.KeyEventHelper;
import com.yixia.base.keyevent.KeyEventListener;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.preference.Preferences;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.FriendsCommentBean;
import com.yixia.bean.feed.base.FromUserBean;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.bean.feed.discovery.DiscoveryGuessFeedBean;
import com.yixia.bridge.record.HomeUpLoadBean;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.feedclick.notlike.NotLikeDialog.OnNotLikeListener;
import com.yixia.mpfeed.R;
import com.yixia.miaopai.faxian.ui.api.DiscoveryApi;
import com.yixia.recycler.diff.DataDiffCallback;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.utils.FeedFilterUtils;
import com.yixia.video.videoeditor.bean.RecommendFriendBean;
import com.yixia.video.videoeditor.bean.RecommendUserBean;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.blacklist.feed.BlacklistAdapter;
import com.yixia.videoeditor.blacklist.feed.PlayHolder;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.feed.UploadItemHolder;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.RecyclerScrollWrapper;
import com.yixia.videoeditor.player.scroll.active.ListViewItemActiveCalculator;
import com.yixia.videoeditor.player.scroll.active.MobileNetworkCallback;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the not-like and delete callbacks so that rows removed through those flows also leave
 * items and the adapter.
 */
public class BlackListFragment extends BaseFragment implements OnNotLikeListener, FeedDeleteManager.DeleteCallbackListener {

    public RecyclerView recyclerView;
    /**
     * When true, the touch listener asks the parent not to intercept touches from ACTION_DOWN
     * until ACTION_UP or ACTION_CANCEL.
     */
    public boolean disallowIntercept;
    /**
     * Single backing list; the same instance is handed to RecyclerScrollWrapper, so every change
     * here is what the scroller sees. The adapter only gets it through updateData or
     * applyDiffData. An index here equals the adapter position minus the LoadMoreAdapter header
     * count.
     */
    public List<BaseItemData> items = new ArrayList<>();

    private AudioManager audioManager;
    private ImageView soundIcon;
    /**
     * Last state from onScrollStateChanged, forwarded to the scroller on every onScrolled call.
     */
    private int scrollState;

    protected RequestManager netFactory;
    protected BlacklistAdapter blacklistAdapter;
    protected LoadMoreAdapter loadMoreAdapter;
    protected BaseLinearLayoutManager layoutManager;
    protected FeedApi homeService;
    protected UpRefreshBean upRefreshBean;


    protected ListViewItemActiveCalculator playerScroller;

    /**
     * Page number sent with each guess request, starting at 1. It only advances after a non-empty
     * response, so an empty page or a failed page is asked for again with the same number.
     */
    private int page = 1;
    private int pageSize = 10;
    private DiscoveryApi faxianService;
    private Call<DiscoveryGuessFeedBean> guessRequest;
    private String areaCode = "area_0004";//黑色单列区域码

    /**
     * Feed passed in through the arguments; its smid is the reference sent with every guess
     * request.
     */
    private FeedBean currentFeed;

    /**
     * Only acts when the "data" argument is a FeedBean: that feed becomes the first row, the
     * adapter is updated, and the first page is requested. Without it no request is made and the
     * list stays empty. It uses loadMoreAdapter, so initViews must have run first.
     */
    private void loadArguments() {
        if(getArguments() != null) {
            List<FeedBean> list = new ArrayList<>();
            if(getArguments().get("data") != null && getArguments().get("data") instanceof FeedBean) {
                currentFeed = (FeedBean) getArguments().get("data");
                if(currentFeed != null) {
                    list.add(currentFeed);
                    //将传入的视频添加到集合首位。
                    addItemsToFront(list);
                    loadMoreAdapter.updateData(items);
                    //请求黑色单列数据。
                    requestBlacklist();
                }
            }
        }
    }

    /**
     * Must run after initViews, because removeAdapterItem dereferences blacklistAdapter. The
     * load-more footer is hidden and disabled after loadArguments; requestBlacklist's onComplete
     * sets both flags again when it runs.
     */
    public void setupFragment(View view, @Nullable Bundle savedInstanceState) {
        removeAdapterItem(DeliverConstants.Code.HOLDER_STYLE);

        netFactory = NetServiceFactory.getInstance();
        faxianService = netFactory.create(DiscoveryApi.class);
        loadArguments();
        if(loadMoreAdapter != null) {
            //默认隐藏loadmore试图。
            loadMoreAdapter.setLoadMoreShown(false);
            loadMoreAdapter.setLoadMoreEnabled(false);
        }
        // Paired with the unregister in onDestroyView, so a recreated view does not register
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        KeyEventHelper.getInstance(getContext()).unregister(volumeListener);
    }

    /**
     * Called by the LoadMoreAdapter listener set in initViews; it just fetches the next page.
     */
    public void loadMore() {
        requestBlacklist();
    }

    /**
     * Requests pageSize feeds for the current page, relative to currentFeed's smid, or to a fixed
     * smid when there is no current feed. Only onComplete is handled. Example: the seed feed plus
     * a first page of 10 gives 11 items, after which page becomes 2.
     */
    public void requestBlacklist() {
        Logger.e("sundu", "请求黑色单列数据 page = " + page);
        // The call is stored in guessRequest, which each new request replaces.
        guessRequest = faxianService.getGuessFeeds(areaCode, currentFeed != null ? currentFeed.getSmid() : "jrA~kHZdpBQk3RhUylm2cJbFolBe8~SO", pageSize, page);
        guessRequest.enqueue(new ResultCallback<DiscoveryGuessFeedBean>(){

            @Override
            public void onComplete(final DiscoveryGuessFeedBean originBean) throws Exception {
                if(originBean != null && originBean.list != null && originBean.list.size() > 0) {
                    for(FeedBean feedBean : originBean.list) {
                        // The batch's impression id is copied onto every feed before filtering, so
                        // the feeds that remain all carry it.
                        feedBean.setImpression_id(originBean.impression_id);
                    }
                    // Invalid videos are removed before appending, so a page can add fewer than
                    // pageSize rows.
                    FeedFilterUtils.removeInvalidVideos(originBean.list);
                    appendItems(originBean.list);
                    updateLoadMore();
                    loadMoreAdapter.updateData(items);
                    // The only place the page counter moves forward.
                    page ++;
                    loadMoreAdapter.setLoadMoreShown(true);
                    loadMoreAdapter.setLoadMoreEnabled(true);
                }else{
                    //没有更多了
                    loadMoreAdapter.setLoadMoreShown(true);
                    // Shown but disabled is the end-of-list state; no further page is loaded from
                    // here.
                    loadMoreAdapter.setLoadMoreEnabled(false);
                }
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blacklist_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The init calls below depend on one another: the adapter needs homeService, and the
        // scroller needs the adapter, layout manager and recycler.
        super.onViewCreated(view, savedInstanceState);
        Logger.e("BlackListFragment", "onViewCreated..");
        initServices();
        initViews(view);
        initPlayerScroller();
        setupFragment(view, savedInstanceState);
        // audioManager is set only here. The volume listener reads it inside a try, and on failure
        // it falls back to a volume of 0.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        KeyEventHelper.getInstance(getContext()).register(volumeListener);
        // Paired with the unregister in onDestroy rather than onDestroyView.
        FeedDeleteManager.getInstance().register(this);

    }

    @Override
    public void onSupportVisible() {
        // Resumes playback on becoming visible, then makes the status bar transparent with a black
        // title stub, but only while the host is a BaseTitleBarActivity that is not finishing.
        super.onSupportVisible();
        playCurrent();
        if(_mActivity != null && !_mActivity.isFinishing() && _mActivity instanceof BaseTitleBarActivity){
            ((BaseTitleBarActivity)_mActivity).updateImmersiveStatus(false, Color.TRANSPARENT);
            ((BaseTitleBarActivity)_mActivity).setTitleStubColor(Color.BLACK);
        }
    }

    /**
     * Posts an empty message with what = 0 after the given number of milliseconds; the handler's
     * handleMessage then calls playCurrent. The removal callbacks use this with 1000 ms.
     */
    protected void playCurrentDelayed(long secend) {
        handler.sendEmptyMessageDelayed(0, secend);
    }

    protected void playCurrent() {
        // Does nothing without a scroller, while the fragment is hidden, or with an empty list.
        // handleIdle is called only when nothing is playing, so a running video is not restarted.
        if (this.playerScroller != null && this.isVisibleFragment && this.items.size() > 0) {
            if(!this.playerScroller.isPlaying()){
                this.playerScroller.handleIdle();
            }
            Logger.e("BlackListFragment", "playCurrent");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FeedDeleteManager.getInstance().unregister(this);
    }

    private void initServices() {
        // Builds the FeedApi service and gets the UpRefreshBean singleton. homeService is passed
        // to the adapter in initViews, so this must run first.
        netFactory = NetServiceFactory.getInstance();
        homeService = netFactory.create(FeedApi.class);
        upRefreshBean = UpRefreshBean.getInstance();
    }

    private void initViews(View view) {
        ImageView backClosIV = (ImageView) view.findViewById(R.id.feed_find_back_colse_iv);
        soundIcon = (ImageView) view.findViewById(R.id.sound);
        soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSound();
            }
        });
        // On first use, sound defaults to on and that choice is saved. Otherwise the icon follows
        // the stored value, which reads as off when it is missing.
        if (!Preferences.containAudioKey()) {
            Preferences.put("player_audio_enable", true);
            soundIcon.setImageResource(R.drawable.blacklist_sound_open);
        } else {
            boolean isOpen = Preferences.getBoolean("player_audio_enable", false);
            soundIcon.setImageResource(isOpen ? R.drawable.blacklist_sound_open : R.drawable.blacklist_sound_close_default);
        }

        backClosIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerview);
        MpImageView feed_collection_icon_iv = (MpImageView) view.findViewById(R.id.feed_collection_icon_iv);
        blacklistAdapter = new BlacklistAdapter(recyclerView);
        blacklistAdapter.setViews(feed_collection_icon_iv, this, homeService);

        // LoadMoreAdapter wraps BlacklistAdapter and adds its own header and footer rows, which is
        // why positions are offset by getHeaderCount elsewhere. DataDiffCallback drives
        // applyDiffData in refreshItems.
        loadMoreAdapter = new LoadMoreAdapter(blacklistAdapter);
        loadMoreAdapter.setDiffCallBack(new DataDiffCallback());
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Sets the layouts used for the loading footer and the end-of-list footer.
        loadMoreAdapter.setItemSpans(R.layout.feed_black_list_loading_view_layout,
                R.layout.feed_blacklist_load_more_end_layout);
        loadMoreAdapter.setLoadMoreShown(false);
        layoutManager = new BaseLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(loadMoreAdapter);
        // Always returns false, so the RecyclerView still handles the event itself; the listener
        // only toggles the parent's intercept flag.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(disallowIntercept) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }else if(event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    private void initPlayerScroller() {
        // Needs the adapter, layout manager and RecyclerView made in initViews. The wrapper gets
        // the same items list, so it sees additions and removals directly.
        playerScroller = new ListViewItemActiveCalculator(new MobileNetworkCallback(), blacklistAdapter,
                new RecyclerScrollWrapper(layoutManager, recyclerView, items));
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * On idle while visible, handleIdle lets the calculator choose and play the active row. During
     * a scroll, the last recorded state is passed on only while visible and the adapter has rows.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && BlackListFragment.this.isVisibleFragment) {
                playerScroller.handleIdle();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (BlackListFragment.this.playerScroller != null
                    && BlackListFragment.this.isVisibleFragment
                    && blacklistAdapter != null
                    && blacklistAdapter.getItemCount() > 0) {
                BlackListFragment.this.playerScroller.onScrollStateChanged(scrollState);
            }
        }
    };


    /**
     * These helpers only change items; the caller must then push the list to the adapter with
     * updateData or refreshItems.
     */
    protected void addItemsToFront(List<? extends BaseItemData> newItems) {
        items.addAll(0, newItems);
    }

    protected void appendItems(List<? extends BaseItemData> newItems) {
        items.addAll(newItems);
    }

    /**
     * Diff-based update, using the DataDiffCallback set in initViews; it does nothing before the
     * adapter exists.
     */
    public void refreshItems() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.applyDiffData(items);
        }
    }
    /**
     * The footer is shown only with more than 10 items and is always enabled. Example: the seed
     * plus a first page of 10 gives 11, so it is shown; the seed alone gives 1, so it is hidden.
     */
    protected void updateLoadMore() {
        if(items != null && items.size() > 10) {
            loadMoreAdapter.setLoadMoreShown(true);
        }else {
            loadMoreAdapter.setLoadMoreShown(false);
        }
        loadMoreAdapter.setLoadMoreEnabled(true);
    }

    //不喜欢的接口回调
    @Override
    public void onNotLike(int position) {
        // Every player is released before the list changes. The adapter position is turned into an
        // items index by removing the header count and clamping at 0. Example: position 2 with 1
        // header removes items[1]. Playback restarts after 1000 ms.
        PlayerManager.getInstance().releaseAll();
        int removePosition = (position - loadMoreAdapter.getHeaderCount());
        items.remove(removePosition < 0 ? 0 : removePosition);
        refreshItems();
        playCurrentDelayed(1000);
    }

    //删除的接口回调
    @Override
    public void onDeleteResult(int position, String id, boolean success) {
        // Failed deletes and positions that fall outside items after the header offset are
        // ignored. Example: position 0 with 1 header gives -1, so nothing happens. Here the
        // adapter is notified at the adapter position rather than diffed.
        if (!success || items == null || loadMoreAdapter == null
                || position - loadMoreAdapter.getHeaderCount() < 0
                || items.size() <= (position - loadMoreAdapter.getHeaderCount())) {
            return;
        }
        PlayerManager.getInstance().releaseAll();
        items.remove(position - loadMoreAdapter.getHeaderCount());
        if (null != loadMoreAdapter && null != items) {
            loadMoreAdapter.notifyItemRemoved(position);
            loadMoreAdapter.notifyItemRangeChanged(position, items.size());
        }
        playCurrentDelayed(1000);
    }

    /**
     * Passes the type to setHolderStyle; setupFragment calls it with
     * DeliverConstants.Code.HOLDER_STYLE.
     */
    public void removeAdapterItem(int type) {
        blacklistAdapter.setHolderStyle(type);
    }
    /**
     * Sets liked to 1 or 0 on every FeedBean whose smid matches the event. A PlayHolder currently
     * laid out at i plus the header count is updated directly; a row that is not laid out only has
     * its bean changed. event.getSmid() must be non-null.
     */
    protected void handleDataSyn(DataSynEvent event) {
        if (event == null || recyclerView == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            BaseItemData item = items.get(i);
            if (item instanceof FeedBean) {
                FeedBean feedBean = (FeedBean) item;
                if (feedBean != null && event.getSmid().equals(feedBean.getSmid())) {
                    int count = 0;
                    if (null != recyclerView.getAdapter() && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
                        count = ((LoadMoreAdapter) recyclerView.getAdapter()).getHeaderCount();
                    }
                    feedBean.setLiked(event.isB()? 1:0);

                    View view = recyclerView.getLayoutManager().findViewByPosition(i + count);
                    if (view != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                        if (holder instanceof PlayHolder) {
                            PlayHolder playHolder = (PlayHolder) holder;
                            playHolder.updateLikeState(event.isB());
                        }
                    }
                }
            }
        }
    }


    /**
     * Sets collected to 1 or 0 on every FeedBean whose smid matches the event; event.getSmid()
     * must be non-null.
     */
    protected void handleCollection(CollectionEventBean event) {
        if (event == null || recyclerView == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            BaseItemData item = items.get(i);
            if (item instanceof FeedBean) {
                FeedBean feedBean = (FeedBean) item;
                if (feedBean != null && event.getSmid().equals(feedBean.getSmid())) {
                    feedBean.setCollected(event.isB()? 1:0);

                    View view = recyclerView.getLayoutManager().findViewByPosition(i);
                    if (view != null) {
                        recyclerView.getChildViewHolder(view);
                    }
                }
            }
        }
    }

    /**
     * Any earlier entry with the same commentTimeId is dropped first, so a resent comment is not
     * listed twice. A new FriendsCommentBean with its FromUserBean is then appended, creating the
     * list if it is missing. The comment count rises only when commentType is 1. If the feed has
     * no annotations, the built comment is discarded. The comment argument must be non-null.
     */
    public void addComment(FollowComment comment, FeedBean feedBean) {
        //去除之前的添加的评论
        if (feedBean != null && feedBean.getAnnotations() != null && feedBean.getAnnotations().getFriends_comment() != null) {
            List<FriendsCommentBean> friends_comment = feedBean.getAnnotations().getFriends_comment();
            for (int i = 0; i < friends_comment.size(); i++) {
                FriendsCommentBean bean = friends_comment.get(i);
                if (bean != null && bean.getCommentTimeId() == comment.commentTimeId) {
                    friends_comment.remove(i);
                }
            }
        }
        //重新添加新增的评论
        FriendsCommentBean commentBean = new FriendsCommentBean();
        commentBean.setCreated_at(comment.created_at);
        commentBean.setContent(comment.content);
        commentBean.setScmt_id(comment.commentId);
        commentBean.setSuid(comment.suid);
        commentBean.setCommentType(comment.commentSendType);
        commentBean.setCommentTimeId(comment.commentTimeId);

        FromUserBean user = new FromUserBean();
        user.setSuid(comment.suid);
        user.setAvatar(comment.avatar);
        user.setNick(comment.nick);
        user.setV(comment.v);
        commentBean.setFrom_user(user);

        if (feedBean != null && feedBean.getAnnotations() != null) {
            List<FriendsCommentBean> friends_comment = feedBean.getAnnotations().getFriends_comment();
            if (friends_comment == null) {
                friends_comment = new ArrayList<>();
                friends_comment.add(commentBean);
                feedBean.getAnnotations().setFriends_comment(friends_comment);
            } else {
                friends_comment.add(commentBean);
            }
            long count = feedBean.getComments_count();
            if (commentBean.getCommentType() == 1) {
                feedBean.setComments_count(++count);
            }
        }
    }

    /**
     * Removes every entry whose scmt_id equals comment.commentId, stepping i back after each
     * removal so the shifted element is still checked. Each removal lowers the count, never below
     * 0. Example: two matches with a count of 1 removes both and leaves 0.
     */
    public void removeComment(FollowComment comment, FeedBean feedBean) {
        if (feedBean == null || feedBean.getAnnotations() == null || feedBean.getAnnotations().getFriends_comment() == null) {
            return;
        }
        List<FriendsCommentBean> friends_comment = feedBean.getAnnotations().getFriends_comment();
        for (int i = 0; i < friends_comment.size(); i++) {
            FriendsCommentBean bean = friends_comment.get(i);
            if (bean != null && bean.getScmt_id() != null && bean.getScmt_id().equals(comment.commentId)) {
                friends_comment.remove(i);
                i--;
                long count = feedBean.getComments_count();
                if (count > 0) {
                    count--;
                    feedBean.setComments_count(count);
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
        Logger.e("BlackListFragment", " onBackPressedSupport...");
        if (isVisibleFragment) {
            return FullScreenSwitchUtils.getInstance().exitFullScreen();
        }else{
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onSupportInvisible() {
        // onScrollStart is sent to the scroller when hidden. All players are released only on a
        // non-Wi-Fi connection, that is, when a network is available but Wi-Fi is not.
        super.onSupportInvisible();
        if(playerScroller != null) {
            playerScroller.onScrollStart();
        }
        if (NetworkUtils.isNetworkAvailable(getContext()) && !NetworkUtils.isWifiAvailable(getContext() ) ) {
            PlayerManager.getInstance().releaseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("BlackListFragment", " onResume...");
    }

    /**
     * Flips the stored audio preference and updates the icon to the new state. The active item's
     * PlayHolder, if there is one, is updated too.
     */
    private void toggleSound() {
        boolean preferAudioEnable = Preferences.getBoolean("player_audio_enable", false);
        Preferences.putBoolean("player_audio_enable", !preferAudioEnable);
        // The icon follows the old value: old true shows the closed icon, old false shows the open
        // one.
        soundIcon.setImageResource(preferAudioEnable ? R.drawable.blacklist_sound_close_default : R.drawable.blacklist_sound_open);
        // Any failure, such as having no active item or an active item that is not a PlayHolder,
        // is swallowed, so only the preference and the icon change.
        try {
            PlayHolder playHolder = (PlayHolder) playerScroller.getActiveItem().getItem();
            playHolder.setAudioEnabled(!preferAudioEnable);
        } catch (Exception e) {

        }
    }
    /**
     * Runs on the main thread and dispatches by the event's type; unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object object) {
        if (object instanceof DataSynEvent) {
            handleDataSyn((DataSynEvent) object);
        } else if (object instanceof RelationEventBean) {
            RelationEventBean event = (RelationEventBean) object;
            //是否显示通讯录弹窗
            if (event.isB() && event.isShowDialog() && AccountManager.getInstance().getCurrentUser() != null
                    && AccountManager.getInstance().getCurrentUser().getUploaded_contacts() != 1) {//没上传过通讯录
                FeedUtils.noop(getContext());
            }
            // Sets relation to 1 or 0 for matching users inside RecommendFriendBean lists,
            // standalone RecommendUserBean rows and FeedBean authors. A diff refresh runs only if
            // a friend-list user or a feed author changed; standalone RecommendUserBean changes do
            // not trigger one.
            if (items != null && items.size() > 0) {
                boolean needRefresh = false;
                for (int i = 0; i < items.size(); i ++) {
                    if(items.get(i) instanceof RecommendFriendBean) {
                        List<RecommendUserBean> userBeans = ((RecommendFriendBean)items.get(i)).list;
                        if(userBeans != null && userBeans.size() > 0) {
                            for (int j = 0; j < userBeans.size(); j ++) {
                                RecommendUserBean bean = userBeans.get(j);
                                if(event.getSuid().equals(bean.suid)) {
                                    bean.relation = event.isB() ? 1 : 0;
                                    needRefresh = true;
                                }
                            }

                        }
                    }else if(items.get(i) instanceof RecommendUserBean) {
                        RecommendUserBean bean = (RecommendUserBean)items.get(i);
                        if(bean.suid.equals(event.getSuid())) {
                            bean.relation = event.isB() ? 1 : 0;
                        }
                    }
                    if(items.get(i) instanceof FeedBean) {
                        FeedBean bean = (FeedBean)items.get(i);
                        if(event.getSuid().equals(bean.getUser().getSuid())) {
                            bean.getUser().setRelation(event.isB() ? 1 : 0);
                            needRefresh = true;
                        }
                    }
                }
                if(needRefresh) {
                    refreshItems();
                }

            }

        } else if (object instanceof CollectionEventBean) {
            handleCollection((CollectionEventBean) object);
        }else if(object instanceof FollowComment) {
            FollowComment comment = (FollowComment) object;
            if(recyclerView == null || items == null) {
                return;
            }
            // The header count turns an items index into the adapter position used to find the
            // laid-out row.
            for(int i =0; i < items.size(); i ++) {
                BaseItemData item = items.get(i);
                if(item instanceof FeedBean) {
                    FeedBean feedBean = (FeedBean)item;
                    int count = 0;
                    if (null != recyclerView.getAdapter()
                            && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
                        count = ((LoadMoreAdapter) recyclerView.getAdapter())
                                .getHeaderCount();
                    }
                    if(feedBean != null && comment.smid.equals(feedBean.getSmid())) {
                        // The add or remove is chosen by comment.isAdd, and it changes the bean's
                        // comment list and comment count.
                        if(comment.isAdd) {//添加评论
                            addComment(comment, feedBean);
                        }else {//删除评论
                            removeComment(comment, feedBean);
                        }

                        View view = recyclerView.getLayoutManager().findViewByPosition(i + count);
                        if (view != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                            // The updated comment count is passed to the holder's bindLikeCount
                            // for the row that is currently laid out.
                            long data = feedBean.getComments_count();
                            if (holder instanceof PlayHolder) {
                                PlayHolder playHolder = (PlayHolder) holder;
                                playHolder.bindLikeCount(data);
                            }

                        }
                    }
                }

            }
        }
    }

    public List<HomeUpLoadBean> upLoadBeans = new ArrayList<>();
    protected List<UploadItemHolder> homeItems = new ArrayList<>();

    /**
     * Registered in onViewCreated and unregistered in onDestroyView. Volume up turns sound on when
     * it is off. Volume down turns it off only when the music-stream volume is at most 1. Example:
     * at volume 1, pressing down while sound is on saves false and shows the closed icon. Holder
     * failures are swallowed, as in toggleSound.
     */
    private KeyEventListener volumeListener = new KeyEventListener() {
        @Override
        public void onKeyEvent(int keyCode, KeyEvent event) {
            int originalVolume = 0;
            try {
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (originalVolume >= 0) {
                        boolean isOpen = Preferences.getBoolean("player_audio_enable", false);
                        if (!isOpen) {
                            Preferences.putBoolean("player_audio_enable", true);
                            soundIcon.setImageResource(R.drawable.blacklist_sound_open);
                            try {
                                PlayHolder playHolder = (PlayHolder) playerScroller.getActiveItem().getItem();
                                playHolder.setAudioEnabled(!isOpen);
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    //最小声音
                    if (originalVolume <= 1) {
                        boolean isOpen = Preferences.getBoolean("player_audio_enable", false);
                        if (isOpen) {
                            Preferences.putBoolean("player_audio_enable", false);
                            soundIcon.setImageResource(R.drawable.blacklist_sound_close_default);
                            try {
                                PlayHolder holder = (PlayHolder) playerScroller.getActiveItem().getItem();
                                holder.setAudioEnabled(!isOpen);
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Every message, whatever its what value, leads to playCurrent; playCurrentDelayed is its
     * sender.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playCurrent();
        }
    };

    private int retryCount = 1;

    /**
     * Dismisses the dialog, then resumes playback through playCurrent.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            playCurrent();
        }
    };
}
