/*
 * Shows the posts of one user, identified by a suid that comes from the arguments or from
 * setTitle. Posts are paged by page and pageSize through getSchoolMedias or getUserMedias, chosen
 * by DeviceConfig.useAltFeedApi(). onCloseClick makes the first load, refreshData reloads with
 * refresh reporting, and loadMore appends the next page. Each success filters invalid feeds, sets
 * load-more from the unfiltered count and advances page. The fragment also serves as a
 * PagerDelegate for a host pager and removes posts by adapter position when a delete succeeds.
 */
package com.yixia.miaopai.mypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.DeviceConfig;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bridge.fragment.FragmentMarker;
import com.yixia.bridge.pager.PagerDelegate;
import com.yixia.bridge.pager.ViewClickListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.utils.FeedFilterUtils;
import com.yixia.utils.MpRecordNavigator;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFeedFragment extends BaseFeedMainFragment implements PagerDelegate, FeedDeleteManager.DeleteCallbackListener {

    /**
     * The suid whose posts are loaded. It comes from the "suid" argument and is replaced by
     * setTitle.
     */
    private String suid;

    private ViewClickListener listener;
    private TextView emptyView;
    private TextView publishButton;
    /**
     * True only when the current user's suid and suid are both non-empty and equal. It picks the
     * default empty text and whether the publish button shows.
     */
    private boolean isSelf;
    /**
     * Kept from onCreateView so onSupportVisible can find the recycler view to hand to the
     * listener.
     */
    private View rootView;
    protected UpRefreshBean refreshBean;
    /**
     * Page number for the next request. First load and refresh reset it to 1, each success
     * increments it, and a failed loadMore leaves it so the same page is asked again.
     */
    private int page = 1;
    /**
     * Page size sent to the API, and also the threshold for offering more pages.
     */
    private int pageSize = 20;

    /**
     * Sets up the empty view and publish button and works out isSelf before the first load,
     * because that load's empty state depends on isSelf.
     */
    @Override
    public void onViewInflated(View view, @Nullable Bundle savedInstanceState) {
        feedAdapter.setMode(DeliverConstants.Code.PAGE_MY_FEED);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        publishButton = (TextView) view.findViewById(R.id.record_right_now);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish button opens the record page with no extra data.
                MpRecordNavigator.openRecordPage(_mActivity,null);
            }
        });
        if (getArguments() != null) {
            suid = getArguments().getString("suid");
        }

        // For example, when the current user's suid and the argument are both "a1", isSelf is
        // true. A missing argument or no logged-in user leaves it false.
        if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid()) && StringUtils.isNotEmpty(suid)) {
            isSelf = suid.equals(AccountManager.getInstance().getCurrentUser().getSuid());
        }
        refreshBean = UpRefreshBean.getInstance();
        // The first load goes through onCloseClick. It differs from refreshData in that it
        // schedules playback and reports no refresh status.
        onCloseClick();
        FeedDeleteManager.getInstance().register(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_main_mypage;
    }

    /**
     * netClient and homeService are created here if they are not set yet, so the request can run
     * even when the base class has not built them.
     */
    public void onCloseClick() {
        page = 1;
        if (feedCallback != null) {
            feedCallback.cancel();
        }
        if (netClient == null) {
            netClient = NetServiceFactory.getInstance();
        }
        if (homeService == null) {
            homeService = netClient.create(FeedApi.class);
        }

            // The same suid, pageSize and page go to whichever of the two list APIs the device
            // configuration selects.
            if (DeviceConfig.useAltFeedApi()) {
                feedCallback = homeService.getSchoolMedias(suid, pageSize, page);
            } else {
                feedCallback = homeService.getUserMedias(suid, pageSize, page);
            }
            feedCallback.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object data) throws Exception {
                    onResult((HomeFeedBean) data);
                }

                // Replaces the whole list with the filtered first page, then schedules playback
                // 500 ms later.
                public void onResult(HomeFeedBean result) throws Exception {
                    hideEmptyState();
                    List<FeedBean> items = result.getList();
                    // The count is taken before removeInvalidFeeds changes the list. For example,
                    // 20 returned with 3 invalid gives rawSize 20 while 17 are shown.
                    int rawSize = CollectionUtils.size(items);
                    //数据过滤
                    FeedFilterUtils.removeInvalidFeeds(items);
                    replaceItems(items);
                    refreshAdapterData();
                    // More pages are offered when the server returned a full page, counted before
                    // filtering, so removing invalid items does not turn load-more off.
                    recyclerAdapter.setLoadMoreState(rawSize >= pageSize, rawSize >= pageSize);
                    // The empty state appears only when page 1 is empty after filtering, for
                    // example when every returned post is invalid.
                    if((items == null || items.size() == 0) && page == 1){
                        showEmptyState("");
                    }
                    page++;
                    schedulePlay(500);
                }

                @Override
                public void onFailed(Throwable ex) {
                    super.onFailed(ex);
                    if (refreshLayout != null) {
                        refreshLayout.loadEnd();
                        if (ex instanceof ApiException) {
                            if (360017 == ((ApiException) ex).getStatus()) {
                                showEmptyState("该用户已经在你的黑名单。");
                            } else if (360016 == ((ApiException) ex).getStatus()) {
                                showEmptyState("由于对方设置，你不能查看帖子");
                            }
                        } else {
                            if(page == 1){
                                showEmptyState("");
                            }
                        }
                    }
                }
            });
    }

    /**
     * Same request and list handling as onCloseClick, plus reportRefreshStatus with operate type
     * 3: status 0 on success, or 1 with the exception message on failure. It does not schedule
     * playback.
     */
    @Override
    public void refreshData() {
        page = 1;
        if (feedCallback != null) {
            feedCallback.cancel();
        }
        if (netClient == null) {
            netClient = NetServiceFactory.getInstance();
        }
        if (homeService == null) {
            homeService = netClient.create(FeedApi.class);
        }

            if (DeviceConfig.useAltFeedApi()) {
                feedCallback = homeService.getSchoolMedias(suid, pageSize, page);
            } else {
                feedCallback = homeService.getUserMedias(suid, pageSize, page);
            }
            feedCallback.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object data) throws Exception {
                    onResult((HomeFeedBean) data);
                }

                public void onResult(HomeFeedBean result) throws Exception {
                    reportRefreshStatus(2, 3, 0, "");
                    hideEmptyState();
                    List<FeedBean> items = result.getList();
                    int rawSize = CollectionUtils.size(items);
                    //数据过滤
                    FeedFilterUtils.removeInvalidFeeds(items);
                    replaceItems(items);
                    refreshAdapterData();
                    recyclerAdapter.setLoadMoreState(rawSize >= pageSize, rawSize >= pageSize);
                    if((items == null || items.size() == 0) && page == 1){
                        showEmptyState("");
                    }
                    page++;
                }

                @Override
                public void onFailed(Throwable ex) {
                    super.onFailed(ex);
                    reportRefreshStatus(2, 3, 1, ex.getMessage());
                    if (refreshLayout != null) {
                        refreshLayout.loadEnd();
                        if (ex instanceof ApiException) {
                            if (360017 == ((ApiException) ex).getStatus()) {
                                showEmptyState("该用户已经在你的黑名单。");
                            } else if (360016 == ((ApiException) ex).getStatus()) {
                                showEmptyState("由于对方设置，你不能查看帖子");
                            }
                        } else {
                            if(page == 1){
                                showEmptyState("");
                            }
                        }
                    }
                }
            });
    }

    /**
     * Opens f through the parent fragment when there is a parent that is not a FragmentMarker;
     * that parent must be a BaseFragment for the cast to hold. Otherwise the fragment opens f
     * itself.
     */
    @Override
    public void start(ManagedFragment f) {
        if (getParentFragment() != null && !(getParentFragment() instanceof FragmentMarker)) {
            BaseFragment par = (BaseFragment) getParentFragment();
            par.start(f);
        } else {
            super.start(f);
        }
    }

    /**
     * Unlike the reloads, this keeps page and appends to the list, reporting operate type 4.
     */
    @Override
    public void loadMore() {
        if (feedCallback != null) {
            feedCallback.cancel();
        }
        if (netClient == null) {
            netClient = NetServiceFactory.getInstance();
        }
        if (homeService == null) {
            homeService = netClient.create(FeedApi.class);
        }
        if (DeviceConfig.useAltFeedApi()) {
            feedCallback = homeService.getSchoolMedias(suid, pageSize, page);
        } else {
            feedCallback = homeService.getUserMedias(suid, pageSize, page);
        }
        feedCallback.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object data) throws Exception {
                onResult((HomeFeedBean) data);
            }

            public void onResult(HomeFeedBean result) throws Exception {
                reportRefreshStatus(2, 4, 0, "");
                List<FeedBean> items = result.getList();
                int rawSize = CollectionUtils.size(items);
                //数据过滤
                FeedFilterUtils.removeInvalidFeeds(items);
                appendItems(items);
                refreshAdapterData();
                recyclerAdapter.setLoadMoreState(rawSize >= pageSize, rawSize >= pageSize);
                page++;
            }

            // After a failure, loading ends and load-more is switched off, with page left
            // unchanged.
            @Override
            public void onFailed(Throwable ex) {
                super.onFailed(ex);
                reportRefreshStatus(2, 4, 1, ex.getMessage());
                refreshLayout.loadEnd();
                recyclerAdapter.setLoadMoreState(false, false);
            }
        });
    }

    @Override
    public int resolveTitleBarId() {
        return 0;
    }

    @Override
    public ManagedFragment getPager() {
        return this;
    }

    /**
     * Keeps the root view that the base class creates for later lookups.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Pull-to-refresh is disabled after super has set up refreshLayout; before that the field
     * would be null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (refreshLayout != null) {
            refreshLayout.setPtrEnable(false);
        }
    }
    @Override
    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * The pager passes the user id as the title. It replaces suid and reloads at once; isSelf is
     * not recomputed here.
     */
    @Override
    public void setTitle(String title) {
        suid = title;
        refreshData();
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Each time the page becomes visible, the recycler view is handed to the listener.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (listener != null && rootView != null) {
            listener.onViewClick(rootView.findViewById(R.id.mRecyclerview));
        }
    }

    @Override
    public void onSelectedPageChanged(int oldSelectedIndex, int currentSelectedIndex) {
    }

    /**
     * position is an adapter position that includes headers. For example, with 1 header and
     * position 3, list index 2 is removed and adapter position 3 is notified. The bounds check
     * skips positions outside the list.
     */
    @Override
    public void onDeleteResult(int position, String smId, boolean success) {
        if(success && itemDataList != null && recyclerAdapter != null && (position - recyclerAdapter.getHeaderCount()) >= 0 && itemDataList.size() > position - recyclerAdapter.getHeaderCount()) {
            // All players are released before the item is removed, and playback is scheduled again
            // 1000 ms after the list changes.
            PlayerManager.getInstance().releaseAll();
            itemDataList.remove(position - recyclerAdapter.getHeaderCount());
            if(recyclerAdapter != null && itemDataList != null) {
                recyclerAdapter.notifyItemRemoved(position);
                recyclerAdapter.notifyItemRangeChanged(position, itemDataList.size());
            }
            if(itemDataList.size()<=0){
                showEmptyState("");
            }

            schedulePlay(1000);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FeedDeleteManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches to the empty view only when the list is empty and the views exist; otherwise a
     * network-error toast is shown. The publish button appears only for the user's own page.
     */
    private void showEmptyState(String empty) {
        if(CollectionUtils.isEmpty(itemDataList) && emptyView != null  && recyclerView != null && itemDataList != null && itemDataList.size() <= 0){
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            publishButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            // A non-empty argument is shown as the text and hides the button as INVISIBLE.
            // Otherwise the default text for self or others is shown.
            if(StringUtils.isNotEmpty(empty)){
                emptyView.setText(empty);
                publishButton.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setText(isSelf?"哎嘿，还没有发帖":"Ta还没有发帖子");
            }
        } else {
            ToastUtils.showMessage(_mActivity,"网络错误");
        }
    }

    /**
     * Both views must already be inflated, since neither is null-checked here.
     */
    private void hideEmptyState() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * DataSynEvent goes to the base handler. For a FollowComment, each post with the same smid
     * gets the friend comment added or removed, and the adapter is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        if (event instanceof DataSynEvent) {
            onDataSynEvent2((DataSynEvent) event);
        } else if(event instanceof FollowComment){
            FollowComment followComment = (FollowComment) event;
            if (recyclerView != null && itemDataList != null) {
                for (int i = 0; i < itemDataList.size(); i++) {
                    BaseItemData homeFeed = itemDataList.get(i);
                    if (homeFeed instanceof FeedBean) {
                        FeedBean feedBean = ((FeedBean) homeFeed);
                        if (feedBean != null && followComment.smid.equals(feedBean.getSmid())) {
                            if (followComment.isAdd) {
                                addFriendsComment(followComment, feedBean);
                            } else {
                                removeFriendsComment(followComment, feedBean);
                            }
                            refreshAdapterData();
                            View view = recyclerView.getLayoutManager().findViewByPosition(i);
                            if (view != null) {
                                recyclerView.getChildViewHolder(view);
                            }
                        }
                    }

                }

            }

        }
    }

    @Override
    public void onRootTouch() {
    }

    @Override
    public void onDispatchTouch() {
    }

    /**
     * Drops the pager's listener so the host is no longer called after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setListener(null);
    }
    /**
     * 上报刷新事件
     * @param refreshType 刷新类型
     * @param operateType 操作类型
     * @param status 状态码
     * @param message 描述信息
     */
    public void reportRefreshStatus(int refreshType, int operateType, int status, String message){
        // Falls back to the shared UpRefreshBean instance if the field was not set in
        // onViewInflated.
        if(refreshBean == null){
            refreshBean = UpRefreshBean.getInstance();
        }
        if(refreshBean != null) {
            // The page code is always PAGE_MY_FEED; refreshType and operateType come from the
            // caller, and the filled bean is then sent to DeliverStatistics.
            refreshBean.setRefreshBean(refreshType, DeliverConstants.Code.PAGE_MY_FEED, operateType);
            refreshBean.setRefreshStatusBea(status, message);
            DeliverStatistics.getInstance().reportRefresh(refreshBean);
        }
    }
}
