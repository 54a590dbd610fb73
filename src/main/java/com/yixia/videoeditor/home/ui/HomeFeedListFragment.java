/*
 * Shows the video feed of one category, whose id and title come from the fragment arguments, with
 * a first-page load, appended pages and a full-screen loading or error view. refreshData and
 * loadMore both request homeService.getCategoryFeed through the shared feedRequest, so starting
 * one cancels a pending other, and pageIndex carries the next page number between them. EventBus
 * events, delete results and follow callbacks patch itemDataList in place and refresh the adapter.
 * Soft-keyboard callbacks scroll the list so the comment box being edited sits just above the
 * keyboard, and uiHandler defers video playback and keyboard hiding.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.widget.toast.ToastUtils;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.WeiboAndPhoneBindEvent;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bridge.record.HomeUpLoadBean;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.utils.FeedFilterUtils;
import com.yixia.utils.RelationHelper;
import com.yixia.video.videoeditor.bean.RecommendFriendBean;
import com.yixia.video.videoeditor.bean.RecommendUserBean;
import com.yixia.video.videoeditor.ui.SoftKeyboardHelper;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.load.LoadingController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFeedListFragment extends BaseFeedMainFragment implements FeedDeleteManager.DeleteCallbackListener, SoftKeyboardHelper.OnKeyboardChangeListener {

    /**
     * Read from the "categoryid" argument in onCloseClick and sent with every feed request; it
     * stays null when the fragment has no arguments.
     */
    private String categoryId;
    private String categoryTitle;
    private LoadingController loadingLayout;

    private Call<HomeFeedBean> feedRequest;
    /**
     * Next page to request: refreshData resets it to 1 and each successful response increments it,
     * so after the first page loads it is 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int refreshPage = 1;
    /**
     * Together with isRefreshing, suppresses the refresh statistics in refreshData;
     * updateRefreshStatus clears both after every response.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    /**
     * Set by onSupportVisible and cleared by onSupportInvisible; keyboard callbacks are ignored
     * while it is false.
     */
    private boolean isSupportVisible = false;
    private TextView titleView;


    private long lastShowTime;
    /**
     * Position of the item whose comment box is being edited, set in onSelectedPageChanged and
     * used by clearCommentFocus to find that row's EditText.
     */
    int commentPosition;


    @Override
    public void onViewInflated(View contentView, @Nullable Bundle savedInstanceState) {
        // The steps run in this order so that loadingLayout exists before refreshData starts a
        // request whose callbacks hide or switch it.
        setPageId(DeliverConstants.Code.CHANNEL_PAGE);
        registerListeners(contentView);
        initLoadingView(contentView);
        bindViews(contentView);
        //初始化数据
        refreshData();
    }

    /**
     * Copies the category id and title out of the arguments; initView calls it before setting the
     * title text, so the title view gets the argument value.
     */
    private void onCloseClick() {
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryid");
            categoryTitle = getArguments().getString("title");
            setChannelByName(categoryId);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        onCloseClick();
        titleView = (TextView) mRootView.findViewById(R.id.titleText);
        titleView.setText(categoryTitle);
        // The back button in the title bar releases all players before finishing the host
        // activity, as the system back path does.
        mRootView.findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerManager.getInstance().releaseAll();
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Players are released before the default back handling runs, so no video keeps playing
        // while the screen closes.
        PlayerManager.getInstance().releaseAll();
        return super.onBackPressedSupport();
    }

    private void registerListeners(View contentView) {
        FeedDeleteManager.getInstance().register(this);
        // This fragment is the listener, so keyboard show and hide arrive in onKeyboardToggled.
        new SoftKeyboardHelper(getActivity(), (RelativeLayout) contentView.findViewById(R.id.feed_root_view), this);
        // Registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    private void bindViews(View contentView) {
        //关注状态监听
        feedAdapter.setRelationCallback(relationListener);
        //不感兴趣：the popup's tag names the post, removed as on the home feed
        feedAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches for the first FeedBean whose smid equals the tag of the clicked view;
                // the index is shifted by the header count because onNotLike takes an adapter
                // position, e.g. data index 3 with 1 header gives position 4.
                for (int i = 0; i < itemDataList.size(); i++) {
                    if (itemDataList.get(i) instanceof FeedBean && ((FeedBean) itemDataList.get(i)).getSmid().equals(v.getTag())) {
                        ToastUtils.showMessage(getActivity(), "不感兴趣");
                        onNotLike(i + recyclerAdapter.getHeaderCount());
                        return;
                    }
                }
            }
        });

        touchRootLayout = (MRelativeLayout) contentView.findViewById(R.id.feed_root_view);
    }


    private void initLoadingView(View contentView) {
        View layoutView = contentView.findViewById(R.id.feed_root_view);
        loadingLayout = new LoadingController(getActivity(), (ViewGroup) layoutView);
        // Retry puts the loading view back up and repeats the whole first-page load.
        loadingLayout.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingLayout.showLoading();
                refreshData();//重新加载数据
            }
        });
        loadingLayout.showLoading();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isSupportVisible = true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isSupportVisible = false;
    }

    @Override
    public int resolveTitleBarId() {
        return R.layout.channel_include_title;
    }

    @Override
    public void refreshData() {
        // Refresh statistics (2, 3) are recorded only when neither flag is set.
        if (!isLoadingMore && !isRefreshing) {
            updateRefreshBean(2, 3);
        }
        // A refresh always restarts from page 1, and handleRefreshResult replaces the list rather
        // than appending.
        pageIndex = 1;
        loadFeedPage();
    }

    @Override
    public void loadMore() {
        updateRefreshBean(2, 4);
        Log.e("wrapperAdapter", "loadMore被调用" + Thread.currentThread().getName());
        // Returns early only when both there is no adapter and the user is not logged in; either
        // condition alone lets the load continue.
        if (null == recyclerAdapter && !AccountManager.getInstance().isLogin()) {
            Log.e("wrapperAdapter", "isLogin return" + Thread.currentThread().getName() + "isHasData==" + !AccountManager.getInstance().isLogin());
            return;
        }
        // With nothing loaded there is no page to follow, so loading is turned off and no request
        // is sent.
        if (!hasItems()) {
            Log.e("wrapperAdapter", "isHasData return" + Thread.currentThread().getName() + "isHasData==" + false);
            setRefreshEnabled(false);
            return;
        }
        // Cancels any refresh or earlier load-more still pending, because both share feedRequest.
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        // If no first page has succeeded yet, pageIndex is still 1; bumping it to 2 keeps
        // load-more from re-requesting the first page.
        if (pageIndex == 1) {
            pageIndex += 1;
        }
        feedRequest = homeService.getCategoryFeed(pageSize, pageIndex, categoryId);
        feedRequest.enqueue(new NetCallback<HomeFeedBean>() {
            @Override
            public void onStart() {
                Log.e("wrapperAdapter", "onStart" + Thread.currentThread().getName() + "time==" + System.currentTimeMillis());
            }

            @Override
            public void onComplete(HomeFeedBean homeFeedBean) throws Exception {
                handleLoadMoreResult(homeFeedBean);
            }

            @Override
            public void onFailed(Throwable t) {
                // Status 1 marks a failure; pageIndex is left unchanged so the next load-more asks
                // for the same page again.
                updateRefreshStatus(1, t.getMessage());
                Log.e("wrapperAdapter", "onFailed" + Thread.currentThread().getName() + "time==" + System.currentTimeMillis());
                setRefreshEnabled(true);
                refreshLayout.loadEnd();
                Log.e("wrapperAdapter", "wrapperAdapter loadMoreEnd" + Thread.currentThread().getName());
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {
                //do nothing
            }

            // On success the page is stamped with its impression id, filtered, appended and
            // counted; a full page re-enables loading (10 items with pageSize 10 gives true, 7
            // gives false).
            public void handleLoadMoreResult(HomeFeedBean homeFeedBean) throws Exception {
                updateRefreshStatus(0, "");
                if (null != homeFeedBean) {
                    List<FeedBean> feedDataList = homeFeedBean.getList();
                    setImpressionId(feedDataList, homeFeedBean.getImpression_id());
                    FeedFilterUtils.removeInvalidFeeds(feedDataList);
                    appendItems(feedDataList);
                    refreshAdapterData();
                    setRefreshEnabled(feedDataList.size() >= pageSize);
                    pageIndex++;
                    loadFeedAd(feedDataList.size());
                    Log.e("wrapperAdapter", "onComplete  loadMoreEnd == true" + "time==" + System.currentTimeMillis());
                }

            }
        });
    }


    @Override
    public void onDeleteResult(int position, String smid, boolean success) {
        // Ignores failed deletes, empty ids and positions beyond the list; the position is used
        // only for this bounds check, and the item itself is found by smid.
        if (!success || StringUtils.isEmpty(smid) || itemDataList == null || itemDataList.size() <= position) {
            return;
        }
        for (int i = 0; i < itemDataList.size(); i++) {
            if (itemDataList.get(i) instanceof FeedBean) {
                FeedBean entity = (FeedBean) itemDataList.get(i);
                if (entity != null && StringUtils.isNotEmpty(entity.getSmid()) && smid.equals(entity.getSmid())) {
                    // Only the first item with a matching smid is removed; playback of the current
                    // video is retried 500 ms later, after the list has settled.
                    itemDataList.remove(i);
                    recyclerAdapter.updateData(itemDataList);
                    uiHandler.sendEmptyMessageDelayed(1, 500);
                    break;
                }
            }
        }

    }


    /**
     * Built with the no-argument constructor, it runs on the looper of the thread that creates the
     * fragment. Message 1 resumes playback only while isVisibleFragment is true, 0 removes an
     * upload row and then schedules 1 after 1000 ms, and 2 hides the soft keyboard.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    HomeUpLoadBean homeUpLoadBean = (HomeUpLoadBean) msg.obj;
                    removeUpLoadHolder(homeUpLoadBean);
                    uiHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    if (isVisibleFragment)
                        playCurrentVideo();
                    break;
                case 2:
                    DeviceUtils.hideSoftInput(getActivity());
                    break;
            }
        }
    };

    /**
     * Declared for Object, so it receives posted events of any type on the main thread and
     * dispatches them by their class; unmatched types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {

        if (event instanceof DataSynEvent) {
            onDataSynEvent2((DataSynEvent) event);
            return;

        } else if (event instanceof RelationEventBean) {
            RelationEventBean followFansEventBean = (RelationEventBean) event;
            if (itemDataList == null || itemDataList.size() <= 0)
                return;

            for (int i = 0; i < itemDataList.size(); i++) {
                if (itemDataList.get(i) instanceof RecommendFriendBean) {
                    List<RecommendUserBean> list = ((RecommendFriendBean) itemDataList.get(i)).list;
                    if (list == null || list.size() <= 0) continue;
                    for (int j = 0; j < list.size(); j++) {
                        RecommendUserBean item = list.get(j);
                        // The return ends the whole event at the first match inside a
                        // RecommendFriendBean. Standalone RecommendUserBean matches also refresh
                        // the adapter.
                        if (followFansEventBean.getSuid().equals(item.suid)) {
                            item.relation = followFansEventBean.isB() ? 1 : 0;
                            recyclerAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (itemDataList.get(i) instanceof RecommendUserBean) {
                    RecommendUserBean bean = (RecommendUserBean) itemDataList.get(i);
                    if (bean.suid.equals(followFansEventBean.getSuid())) {
                        bean.relation = followFansEventBean.isB() ? 1 : 0;
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (event instanceof CollectionEventBean) {
            onCollectionEvent((CollectionEventBean) event);
        } else if (event instanceof FollowComment) {
            FollowComment followComment = (FollowComment) event;
            if (recyclerView == null || itemDataList == null) return;
            // Does not stop at the first match, so every FeedBean with the comment's smid gets the
            // friend comment added or removed, with an adapter refresh for each.
            for (int i = 0; i < itemDataList.size(); i++) {
                BaseItemData entity = itemDataList.get(i);
                if (entity instanceof FeedBean) {
                    FeedBean feedItemData = (FeedBean) entity;
                    if (feedItemData != null && followComment.smid.equals(feedItemData.getSmid())) {
                        if (followComment.isAdd) {
                            addFriendsComment(followComment, feedItemData);
                        } else {
                            removeFriendsComment(followComment, feedItemData);
                        }
                        refreshAdapterData();
                        // Looks up the row by data index i and fetches its view holder; the holder
                        // is not used further.
                        View view = recyclerView.getLayoutManager().findViewByPosition(i);
                        if (view != null) {
                            recyclerView.getChildViewHolder(view);
                        }
                    }
                }
            }
        } else if (event instanceof WeiboAndPhoneBindEvent) {
            updateRelationFromBind((WeiboAndPhoneBindEvent) event);
        }
    }

    // 改变模块列表（关注模块）UI状态
    private void updateRelationFromBind(WeiboAndPhoneBindEvent bindEvent) {
        // Matches only users nested in RecommendFriendBean lists and stops at the first match; the
        // id and bind flag are read from the static fields of WeiboAndPhoneBindEvent, not from the
        // instance passed in.
        if (itemDataList == null || itemDataList.size() <= 0)
            return;
        for (int i = 0; i < itemDataList.size(); i++) {
            if (itemDataList.get(i) instanceof RecommendFriendBean) {
                List<RecommendUserBean> list = ((RecommendFriendBean) itemDataList.get(i)).list;
                if (list == null || list.size() <= 0) continue;
                for (int j = 0; j < list.size(); j++) {
                    RecommendUserBean item = list.get(j);
                    if (WeiboAndPhoneBindEvent.id.equals(item.suid)) {
                        item.relation = WeiboAndPhoneBindEvent.binds ? 1 : 0;
                        refreshAdapterData();
                        return;
                    }
                }
            }
        }
    }


    /**
     * Copies the response's impression id onto every item before filtering, so each item that is
     * kept carries it; a null list is skipped.
     */
    private void setImpressionId(List<FeedBean> feedDataList, String impression_id) {
        if (feedDataList == null) return;
        for (int i = 0; i < feedDataList.size(); i++) {
            FeedBean feedData = feedDataList.get(i);
            feedData.setImpression_id(impression_id);
        }
    }

    private void loadFeedPage() {
        // Only one feed request is in flight at a time; a new refresh cancels any pending page
        // load.
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        feedRequest = homeService.getCategoryFeed(pageSize, pageIndex, categoryId);
        feedRequest.enqueue(new ResultCallback<HomeFeedBean>() {

            @Override
            public void onStart() {
                //do nothing
            }

            @Override
            public void onComplete(HomeFeedBean homeFeedBean) throws Exception {
                handleRefreshResult(homeFeedBean);
            }

            @Override
            public void onFailed(Throwable t) {
                super.onFailed(t);
                updateRefreshStatus(1, t.getMessage());
                // Loading is turned off after a failed refresh; the full-screen error is shown
                // only when no items are on screen, so a failed pull-to-refresh keeps the current
                // list.
                setRefreshEnabled(false);
                refreshLayout.loadEnd();
                // NetWorkInvalidException selects the network error view; any other failure shows
                // the generic load-failed view.
                if (t instanceof NetWorkInvalidException) {
                    if (itemDataList != null && itemDataList.size() == 0) {
                        loadingLayout.hideLoading();
                        loadingLayout.showNetworkError();
                    }

                } else {
                    if (itemDataList != null && itemDataList.size() == 0) {
                        loadingLayout.hideLoading();
                        loadingLayout.showLoadFailed();
                    }

                }
                uiHandler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onEnd() {
                //do nothing
            }

            @Override
            public void onCancel() {
                //do nothing
            }

            public void handleRefreshResult(HomeFeedBean homeFeedBean) throws Exception {
                updateRefreshStatus(0, "");
                loadingLayout.hideLoading();
                refreshLayout.loadEnd();
                // A null or empty response shows the load-failed view even when items from an
                // earlier load are still listed.
                if (null != homeFeedBean && null != homeFeedBean.getList() && homeFeedBean.getList().size() > 0) {
                    loadingLayout.hideLoading();
                    List<FeedBean> feedDataList = homeFeedBean.getList();
                    setImpressionId(feedDataList, homeFeedBean.getImpression_id());
                    FeedFilterUtils.removeInvalidFeeds(feedDataList);
                    replaceItems(feedDataList);
                    refreshAdapterData();
                    // Moves pageIndex from 1 to 2 so the next loadMore asks for the second page.
                    pageIndex++;
                    loadFeedAd(feedDataList.size());
                } else {
                    loadingLayout.showLoadFailed();
                }
                // Playback of the current video is resumed 500 ms after the list changes, on
                // success and failure alike.
                uiHandler.sendEmptyMessageDelayed(1, 500);
            }

        });
    }

    @Override
    public void onLayoutHeightChanged(boolean isShow, int height) {
        Log.e("devtag", "onStatusBarShowOrHide isShow = " + isShow + "  height = " + height);
    }


    @Override
    public void onKeyboardToggled(boolean visible, int height) {
        if (!isSupportVisible) {
            return;
        }
        // While the keyboard is up, interceptTouch is set so touches on the root can be caught for
        // hiding it.
        interceptTouch = visible;
        // Only heights above 300 px are taken as the keyboard height; smaller reports keep the
        // last recorded inputBarHeight.
        if (height > 300) {
            lastShowTime = System.currentTimeMillis();
            inputBarHeight = height;
        }
        // When the keyboard hides, the comment box of commentPosition loses focus so it does not
        // hold the cursor.
        if (!visible) {
            clearCommentFocus();
        }

        // Scrolls once per keyboard show; keyboardScrollPending stays true until
        // onSelectedPageChanged clears it while no height above 10 px is known.
        if (visible && !keyboardScrollPending) {
            scrollToKeyboard();
            keyboardScrollPending = true;
        }
    }

    /**
     * Last keyboard height in pixels, 0 until the keyboard has been shown with a height above 300
     * px.
     */
    int inputBarHeight = 0; // 软键盘高度
    /**
     * Screen y coordinate passed in by onSelectedPageChanged; scrollToKeyboard aligns it with the
     * top of the keyboard.
     */
    int keyboardOffset = 0;
    boolean keyboardScrollPending = false;


    @Override
    public void onSelectedPageChanged(int keyboardOffset, int commentPosition) {
        this.commentPosition = commentPosition;
        this.keyboardOffset = keyboardOffset;

        // With a known keyboard height the list is scrolled at once; otherwise the scroll waits
        // for onKeyboardToggled.
        if (inputBarHeight > 10) {
            scrollToKeyboard();
            keyboardScrollPending = true;
        } else {
            keyboardScrollPending = false;
        }
    }

    /**
     * Scrolls so that keyboardOffset lands on the keyboard top. With screen height 1920,
     * keyboardOffset 1500 and inputBarHeight 800: currentOffset is 420, scroll is -(420 - 800) =
     * 380, and the content moves up 380 px so y 1500 becomes 1120, which is 1920 - 800. When the
     * offset is already above the keyboard the scroll is negative and the list moves down.
     */
    private void scrollToKeyboard() {
        int screenHeight = DeviceUtils.getScreentHeight(getActivity());
        int currentOffset = screenHeight - keyboardOffset;
        int scroll = -(currentOffset - inputBarHeight);
        recyclerView.scrollBy(0, scroll);
        Log.e("devtag", " 移动距离" + scroll);
    }


    private void clearCommentFocus() {
        // Nothing happens when the row is scrolled off screen and findViewByPosition returns null.
        View view = layoutManager.findViewByPosition(commentPosition);
        if (view != null) {
            EditText editText = (EditText) view.findViewById(R.id.feed_item_comment_edittext);
            if (editText != null && editText.hasFocus()) {
                editText.clearFocus();
            }
        }
    }



    /**
     * Time of the last scheduled keyboard hide, used to schedule at most one per 1000 ms.
     */
    private long lastCommentTime = 0;

    @Override
    public void onRootTouch() {
        // A root touch while a comment is being edited schedules a keyboard hide after 500 ms, at
        // most once per second.
        if (feedAdapter != null && feedAdapter.isCommentEditing() && System.currentTimeMillis() - lastCommentTime > 1000) {
            uiHandler.sendEmptyMessageDelayed(2, 500);
            lastCommentTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDispatchTouch() {
        // Drops any pending keyboard hide, so a touch dispatched within those 500 ms keeps the
        // keyboard open.
        uiHandler.removeMessages(2);
    }


    private RelationHelper.RelationCallback relationListener = new RelationHelper.RelationCallback() {

        @Override
        public void onRelationResult(int postion, String suid, int relation) {
            // The adapter position includes the header views, so the header count is subtracted
            // to index into itemDataList.
            int index = postion - recyclerAdapter.getHeaderCount();
            // For example, adapter position 5 with 2 header views reads itemDataList index 3; only
            // RecommendUserBean items take the new relation.
            BaseItemData itemData = itemDataList.get(index);
            if (itemData instanceof RecommendUserBean) {
                ((RecommendUserBean) itemData).relation = relation;
                recyclerAdapter.notifyItemChanged(index);
            }

        }
    };


    /**
     * Has no effect while upRefreshBean is null; refreshData passes (2, 3), loadMore passes (2,
     * 4), both with refreshPage.
     */
    public void updateRefreshBean(int recallType, int method) {
        if (null != upRefreshBean) {
            upRefreshBean.setRefreshBean(recallType, refreshPage, method);
        }
    }

    /**
     * Status 0 is sent after a successful response and 1 after a failure; both loading flags are
     * cleared even when upRefreshBean is null.
     */
    public void updateRefreshStatus(int status, String errorInfo) {
        if (null != upRefreshBean) {
            upRefreshBean.setRefreshStatusBea(status, errorInfo);
            DeliverStatistics.getInstance().reportRefresh(upRefreshBean);
        }
        isLoadingMore = false;
        isRefreshing = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("rservice", "...remove observer");
        // Matches the registrations made in registerListeners.
        FeedDeleteManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
    }
}
