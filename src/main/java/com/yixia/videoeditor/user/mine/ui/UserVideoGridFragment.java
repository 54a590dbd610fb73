/*
 * Shows one user's posted videos in a three-column grid that pages through a remote feed, and
 * keeps those items in step with like, follow, collection, comment and delete changes made
 * elsewhere. onViewCreated reads the user id from the arguments, wires the list to a load-more
 * wrapper around the grid adapter and starts the first request; each later page comes from the
 * load-more listener through refreshVideos. Both request methods share the page counter, the item
 * list and a single call field, and each cancels the previous call before starting another. The
 * event bus and delete manager registrations made in onViewCreated are undone in onDestroyView, so
 * the two must stay paired. Empty or blocked results swap the grid for a placeholder layout.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.base.DeviceConfig;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bridge.pager.ViewClickListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mpuser.R;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseGridLayoutManager;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.utils.FeedFilterUtils;
import com.yixia.utils.MpRecordNavigator;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.mine.adapter.MineMediaAdapter;
import com.yixia.videoeditor.user.mine.decoration.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets delete outcomes through FeedDeleteManager's callback; items is the one list behind the
 * adapter, so every update path changes it, and the paths that add or remove entries push it with
 * applyDiffData.
 */
public class UserVideoGridFragment extends BaseFragment implements FeedDeleteManager.DeleteCallbackListener {
    private RecyclerView recyclerView;

    protected UpRefreshBean refreshBean;

    /**
     * Holds the latest feed request; both request methods cancel it before replacing it, so newer
     * requests take over from older ones.
     */
    private Call<HomeFeedBean> feedCall;
    private UserApi feedApi;
    private RequestManager requestManager;
    private FrameLayout noDataLayout;
    private View rootView;
    private TextView noDataText;
    private String userSuid;
    /**
     * Backing list for the grid: a page 1 result clears it and later pages append to it; this
     * class only ever adds FeedBean objects to it.
     */
    private List<BaseItemData> items = new ArrayList<BaseItemData>();
    /**
     * Next page to ask the server for, starting at 1; a reset sets it back to 1 and only a full
     * page moves it forward.
     */
    private int page = 1;
    /**
     * Sent to the server as the page size, but the full-page checks compare the raw count against
     * the literal 20, so changing this value alone leaves those checks at 20.
     */
    private int pageSize = 20;
    private ViewClickListener visibilityCallback;
    /**
     * Read from the arguments; the grid adapter's reward flag is set from isSelfPage instead.
     */
    public boolean reward = false;
    /**
     * 是否是我自己的页面
     */
    private boolean isSelfPage;

    private LoadMoreAdapter adapter;
    private MineMediaAdapter gridAdapter = null;
    /**
     * Sent with every refresh report as the page source.
     */
    private int pageSource = DeliverConstants.Code.USER_VIDEOS;

    public void setVisibilityCallback(ViewClickListener visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Each time the fragment becomes visible, all players are released, and then the root view is
     * handed to the callback if both the callback and the view exist.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        PlayerManager.getInstance().releaseAll();
        if (this.visibilityCallback != null && rootView != null) {
            this.visibilityCallback.onViewClick(rootView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mpuser_mypage_videos_grid, container, false);
        return rootView;
    }

    /**
     * The adapter and the request manager are created before requestVideos runs, because its
     * callbacks use adapter, gridAdapter and the views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            userSuid = getArguments().getString("suid");
            reward = getArguments().getBoolean("reward", false);
        }
        EventBus.getDefault().register(this);
        // Set only when someone is logged in and both ids are non-empty; otherwise it keeps its
        // default of false. Example: logged in as "a" and viewing "a" gives true.
        if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid()) && StringUtils.isNotEmpty(userSuid)) {
            isSelfPage = userSuid.equals(AccountManager.getInstance().getCurrentUser().getSuid()) ? true : false;
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));
        final BaseGridLayoutManager manager = new BaseGridLayoutManager(getActivity(), 3);
        gridAdapter = new MineMediaAdapter(getActivity(), this);
        noDataLayout = (FrameLayout) view.findViewById(R.id.nodata);
        noDataText = (TextView) view.findViewById(R.id.medias_nodata);
        // The placeholder text opens the record page; showNoData makes it visible only on the
        // user's own page.
        noDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MpRecordNavigator.openRecordPage(_mActivity, null);
            }
        });
        recyclerView.setLayoutManager(manager);
        adapter = new LoadMoreAdapter(gridAdapter);
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        recyclerView.setAdapter(adapter);
        requestManager = NetServiceFactory.getInstance();
        feedApi = requestManager.create(UserApi.class);
        refreshBean = UpRefreshBean.getInstance();
        // First load uses reset true and no pull-to-refresh layout; with an empty suid it returns
        // at once, leaving the grid blank and no placeholder shown.
        requestVideos(null, true, this.userSuid);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.e("loadMoreCall:" + userSuid);
                // Load more passes reset false, so page keeps the value advanced by the last full
                // page; refreshVideos has no empty-id check.
                refreshVideos(null, false, userSuid);
            }
        });
        FeedDeleteManager.getInstance().register(this);
    }

    /**
     * Stores suid, does nothing when it is empty, cancels any pending call, then picks one of two
     * endpoints from the device flag; both take the same id, page size and page.
     */
    private void requestVideos(final MpPtrFrameLayout ptrLayout, boolean reset, final String suid) {
        this.userSuid = suid;
        if (StringUtils.isEmpty(suid)) {
            return;
        }
        if (feedCall != null) {
            feedCall.cancel();
        }

        if (reset) {
            page = 1;
        }
        if (DeviceConfig.useAltFeedApi()) {
            feedCall = feedApi.getSchoolMedias(suid, pageSize, page);
        } else {
            feedCall = feedApi.getUserMedias(suid, pageSize, page);
        }
        feedCall.enqueue(new ResultCallback<HomeFeedBean>() {
            @Override
            public void onComplete(HomeFeedBean homeFeedBean) throws Exception {
                // Every result of this method is reported with the same type and action values,
                // while refreshVideos varies the action with the page.
                reportRefreshStatus(1, 6, 0, "");
                if (ptrLayout != null) {
                    ptrLayout.loadEnd();
                }
                // Recomputed on each result, so an account change after creation is picked up; if
                // nobody is logged in, the previous value stays.
                if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid())) {
                    isSelfPage = suid.equals(AccountManager.getInstance().getCurrentUser().getSuid()) ? true : false;
                }
                if (gridAdapter != null) {
                    gridAdapter.setShowReward(isSelfPage);
                }

                // The grid is shown first; if this result turns out empty, showNoData below can
                // hide it again.
                showContent();
                if (page == 1) {
                    items.clear();
                }
                // The list is filtered before it is appended; the full-page check below uses the
                // size the server returned.
                List<FeedBean> feeds = homeFeedBean.getList();
                int rawSize = feeds.size();
                FeedFilterUtils.removeInvalidFeeds(feeds);
                items.addAll(feeds);
                // Both sizes are checked because items can hold earlier pages while this page
                // filters down to nothing. Example: page 2 returns 20 feeds and all are removed;
                // no diff is applied and load more stops even though rawSize is 20.
                if (items.size() > 0 && feeds.size() > 0) {
                    adapter.applyDiffData(items);
                    // Paging goes on only after a full page of 20. For example, a first page with
                    // 20 kept feeds moves page to 2 and enables load more; a second page with 7
                    // leaves 27 items and turns load more off. Feeds dropped by the filter still
                    // count toward a full page.
                    if (rawSize >= 20) {
                        page += 1;
                        adapter.setLoadMoreShown(true);
                        adapter.setLoadMoreEnabled(true);
                    } else {
                        adapter.setLoadMoreShown(false);
                        adapter.setLoadMoreEnabled(false);
                    }
                } else {
                    // Only page 1 shows the placeholder, and showNoData also acts only when items
                    // is empty.
                    if (page == 1) {
                        showNoData("");
                    }
                    adapter.setLoadMoreShown(false);
                    adapter.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                reportRefreshStatus(1, 6, 1, e.getMessage());
                if (ptrLayout != null) {
                    ptrLayout.loadEnd();
                }
                // Two API statuses get their own placeholder messages on any page, but showNoData
                // drops them while items is not empty. Other API statuses show nothing, and
                // non-API failures show the default placeholder only on page 1.
                if (e instanceof ApiException) {
                    if (360017 == ((ApiException) e).getStatus()) {
                        showNoData("该用户已经在你的黑名单。");
                    } else if (360016 == ((ApiException) e).getStatus()) {
                        showNoData("由于对方设置，你不能查看帖子");
                    }
                } else if (page == 1) {
                    showNoData("");
                }
                // Any failure turns load more off, so paging stops until a request with reset
                // true.
                adapter.setLoadMoreShown(false);
                adapter.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Public counterpart of requestVideos, used for load more and by callers with a
     * pull-to-refresh layout. It has no empty-id guard, and it reports action 3 when page is 1 and
     * 4 otherwise, read when the callback runs.
     */
    public void refreshVideos(final MpPtrFrameLayout ptrLayout, boolean reset, final String suid) {
        this.userSuid = suid;
        if (feedCall != null) {
            feedCall.cancel();
        }

        if (reset) {
            page = 1;
        }
        if (DeviceConfig.useAltFeedApi()) {
            feedCall = feedApi.getSchoolMedias(suid,pageSize,page);
        } else {
            feedCall = feedApi.getUserMedias(suid,pageSize,page);
        }
        feedCall.enqueue(new ResultCallback<HomeFeedBean>() {
            @Override
            public void onComplete(HomeFeedBean homeFeedBean) throws Exception {
                // page still holds the requested page here, because it is incremented only further
                // down in this callback.
                reportRefreshStatus(2, page == 1 ? 3 : 4, 0, "");
                if (ptrLayout != null) {
                    ptrLayout.loadEnd();
                }

                if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid())) {
                    isSelfPage = suid.equals(AccountManager.getInstance().getCurrentUser().getSuid()) ? true : false;
                }
                if (gridAdapter != null) {
                    gridAdapter.setShowReward(isSelfPage);
                }
                showContent();
                if (page == 1) {
                    items.clear();
                }
                List<FeedBean> feeds = homeFeedBean.getList();
                int rawSize = feeds.size();
                FeedFilterUtils.removeInvalidFeeds(feeds);
                items.addAll(feeds);
                if (items.size() > 0 && feeds.size() > 0) {
                    adapter.applyDiffData(items);
                    // Same full-page rule as requestVideos. Example: page 2 returns 20 raw feeds
                    // and 18 are kept; page becomes 3 and load more stays on.
                    if (rawSize >= 20) {
                        page += 1;
                        adapter.setLoadMoreShown(true);
                        adapter.setLoadMoreEnabled(true);
                    } else {
                        adapter.setLoadMoreShown(false);
                        adapter.setLoadMoreEnabled(false);
                    }
                } else {
                    if (page == 1) {
                        showNoData("");
                    }
                    adapter.setLoadMoreShown(false);
                    adapter.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                reportRefreshStatus(2, page == 1 ? 3 : 4, 1, e.getMessage());
                if (ptrLayout != null) {
                    ptrLayout.loadEnd();
                }
                if (e instanceof ApiException) {
                    if (360017 == ((ApiException) e).getStatus()) {
                        showNoData("该用户已经在你的黑名单。");
                    } else if (360016 == ((ApiException) e).getStatus()) {
                        showNoData("由于对方设置，你不能查看帖子");
                    }
                } else if (page == 1) {
                    showNoData("");
                }
                adapter.setLoadMoreShown(false);
                adapter.setLoadMoreEnabled(false);
            }
        });
    }


    /**
     * Cancels pending requests through the request manager before the views go away, then drops
     * both registrations made in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestManager != null) {
            requestManager.cancelAll();
        }
        FeedDeleteManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores failed deletes, empty ids and a position at or past the list size; otherwise it
     * matches by smid, not by position. Example: position 3 with 10 items, where the smid belongs
     * to item 5, removes item 5.
     */
    @Override
    public void onDeleteResult(int position, String smid, boolean success) {
        Logger.e("jdoe", "---------删除位置 == " + position);
        if (!success || StringUtils.isEmpty(smid) || items == null || items.size() <= position) {
            return;
        }
        boolean removed = false;
        for (int i = 0; i < items.size(); i++) {
            FeedBean feedBean = (FeedBean) items.get(i);
            if (feedBean != null && StringUtils.isNotEmpty(feedBean.getSmid()) && smid.equals(feedBean.getSmid())) {
                items.remove(i);
                removed = true;
                break;

            }
        }
        // The diff is applied only when something was removed, and removing the last item brings
        // up the default placeholder.
        if (removed) {
            adapter.applyDiffData(items);
            if (items.size() <= 0) {
                showNoData("");
            }
        }
    }

    /**
     * Acts only when items is empty, so a message from a failure on a later page is dropped while
     * items remain.
     */
    private void showNoData(String msg) {
        if (recyclerView != null && noDataLayout != null && items != null && items.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(isSelfPage ? View.VISIBLE : View.GONE);
            // An empty msg sets default titles that depend on isSelfPage; any other msg hides the
            // first line and shows msg in the second.
            if (!StringUtils.isNotEmpty(msg)) {
                ((TextView) rootView.findViewById(R.id.nodata_text1)).setText(isSelfPage ? "个人主页" : "还没有帖子");
                ((TextView) rootView.findViewById(R.id.nodata_text2)).setText(isSelfPage ? "" : "Ta还没有发布任何帖子，先去看看其他人吧");
            } else {
                ((TextView) rootView.findViewById(R.id.nodata_text1)).setVisibility(View.INVISIBLE);
                TextView textView = ((TextView) rootView.findViewById(R.id.nodata_text2));
                textView.setVisibility(View.VISIBLE);
                textView.setText(msg);
            }
        }

    }

    /**
     * Reverses showNoData; each success callback calls it before items change.
     */
    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 日志采集-上下拉刷新结果数据
     *
     * @param type      (1：下拉刷新，2：上拉刷新)
     * @param resultStr 响应结果
     */
    public void reportRefreshStatus(int type, int action, int status, String resultStr) {
        // Skips reporting until onViewCreated has set refreshBean. Otherwise the bean from
        // UpRefreshBean.getInstance() is filled in place with type, pageSource, action, status and
        // result text, and then sent.
        if (null != refreshBean) {
            refreshBean.setRefreshBean(type, pageSource, action);
            refreshBean.setRefreshStatusBea(status, resultStr);
            DeliverStatistics.getInstance().reportRefresh(refreshBean);
        }
    }

    /**
     * 接收event，刷新状态数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object object) {
        // The Object parameter makes EventBus deliver every posted event here on the main thread;
        // dispatch goes by runtime type, and any other type is ignored.
        if (object != null && object instanceof DataSynEvent) {
            updateLikeState((DataSynEvent) object);
        } else if (object != null && object instanceof RelationEventBean) {
            updateRelation((RelationEventBean) object);
        } else if (object != null && object instanceof CollectionEventBean) {
            updateCollection((CollectionEventBean) object);
        } else if (object instanceof FollowComment){
            updateCommentCount((FollowComment) object);
        }
    }

    /**
     * Changes the matching FeedBean in place without notifying the adapter; non-FeedBean entries
     * are skipped.
     */
    protected void updateLikeState(DataSynEvent synEvent) {
        if (synEvent == null || recyclerView == null || items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            BaseItemData baseItemData = items.get(i);
            if (baseItemData instanceof FeedBean) {
                FeedBean feedBean = (FeedBean) items.get(i);
                if (feedBean == null) {
                    continue;
                }
                if (!synEvent.getSmid().equals(feedBean.getSmid())) {
                    continue;
                }
                boolean likedState = feedBean.getLiked() != 0;
                boolean newState = synEvent.isB();
                // Returns at the first match whose state already equals the event's, so a repeated
                // event is not counted twice. Example: liked 0 with 5 likes and an event of true
                // gives liked 1 with 6 likes; a second identical event then returns here.
                if (likedState == newState) {
                    return;
                }
                feedBean.setLiked(newState ? 1 : 0);
                if (newState) {
                    feedBean.setLikes_count(feedBean.getLikes_count() + 1);
                } else {
                    feedBean.setLikes_count(feedBean.getLikes_count() - 1);
                }
            }
        }
    }

    /**
     * Updates every item whose author suid matches, not just the first, setting relation to 1 or 0
     * from the event.
     */
    protected void updateRelation(RelationEventBean relationEventBean) {
        if (relationEventBean == null || recyclerView == null || items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            FeedBean feedBean = (FeedBean) items.get(i);
            if (feedBean == null || feedBean.getUser() == null) {
                continue;
            }
            if (!relationEventBean.getSuid().equals(feedBean.getUser().getSuid())) {
                continue;
            }

            feedBean.getUser().setRelation(relationEventBean.isB() ? 1 : 0);

        }
    }

    /**
     * Sets only the collected flag to 1 or 0 on each item with the matching smid; no count is
     * changed.
     */
    protected void updateCollection(CollectionEventBean collectionEventBean) {
        if (collectionEventBean == null || recyclerView == null || items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            BaseItemData baseItemData = items.get(i);
            if (baseItemData instanceof FeedBean) {
                FeedBean feedBean = (FeedBean) items.get(i);
                if (feedBean == null) {
                    continue;
                }
                if (!collectionEventBean.getSmid().equals(feedBean.getSmid())) {
                    continue;
                }
                feedBean.setCollected(collectionEventBean.isB() ? 1 : 0);
            }
        }
    }

    /**
     * onDataSynEvent calls this only for a FollowComment instance, which is never null. Each event
     * moves the count of every matching item by one, with no check against the current state.
     */
    public void updateCommentCount(FollowComment followComment) {
        if (recyclerView == null || items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            BaseItemData baseItemData = items.get(i);
            if (baseItemData instanceof FeedBean) {
                FeedBean feedBean = (FeedBean) items.get(i);
                if (feedBean == null) {
                    continue;
                }
                if (!followComment.smid.equals(feedBean.getSmid())) {
                    continue;
                }
                if (followComment.isAdd) {
                    feedBean.setComments_count(feedBean.getComments_count() + 1);
                }else{
                    feedBean.setComments_count(feedBean.getComments_count() - 1);
                }
            }
        }
    }

}
