/*
 * Shows the user's own activity feed in a pull-to-refresh RecyclerView with load-more paging, and
 * fills short or empty results with recommended users. Every fetch goes through loadFollowMine,
 * whether it is triggered by view creation, retry, pull-to-refresh, load-more, login or
 * reloadFromStart. Each fetch cancels the pending call and, when page is above 1, sends the create
 * time of the last loaded item as a cursor. The response handler replaces dataList on page 1 and
 * appends to it otherwise. It raises page only when a full page arrived, then pushes dataList to
 * the LoadMoreAdapter with applyDiffData. dataList also holds the notification card, the section
 * titles and the recommendation rows, and the card handlers expect the card at index 0. Relation
 * changes arrive through RelationCallback and EventBus and update matching rows in place.
 */
package com.yixia.videoeditor.user.follow.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.follow.FollowMineBean;
import com.yixia.bean.follow.PoFollowMineBean;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.utils.PermissionUtils;
import com.yixia.utils.RelationHelper;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.follow.adapter.FollowMineAdapter;
import com.yixia.videoeditor.user.follow.holder.RecommendHeaderHolder;
import com.yixia.videoeditor.user.follow.util.FollowMineStore;
import com.yixia.videoeditor.user.setting.ui.DiscoveryUserFragment;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.po.FollowmineNotificationBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendMoreBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendTitleBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendleUserBean;
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;
import com.yixia.widget.load.LoadingController;
import com.yixia.widget.toast.ToastUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的动态
 */
public class FollowMineFragment extends BaseFragment implements RelationHelper.RelationCallback {

    /**
     * Wraps FollowMineAdapter and adds the load-more footer and extra header holders; its header
     * count offsets adapter positions from dataList indexes.
     */
    private LoadMoreAdapter followAdapter;
    private RecyclerView recyclerView;

    /**
     * The pending feed request; it is cancelled before each new fetch so a stale response cannot
     * land after a newer request is sent.
     */
    private Call<FollowMineBean> followCall;
    private RequestManager apiClient;
    private FollowMineApi followApi;
    private MpPtrFrameLayout ptrLayout;
    private LoadingController loadingLayout;
    /**
     * The feed items used for paging: the create time of its last item becomes the next cursor,
     * and its size decides whether another page exists. On page 1 with new items it holds the new
     * items followed by the regular list; on later pages it holds only that page.
     */
    List<PoFollowMineBean> followList;
    /**
     * Every row shown, in order, including cards and section titles, not only feed items.
     */
    private List<BaseItemData> dataList = new ArrayList<>();
    private List<BaseItemData> recommendList = new ArrayList<>();
    /**
     * Each loadRecommendIfShort call increments this, and its response is dropped unless it still
     * matches. For example, if calls 1 and 2 are both pending, a late reply to call 1 is ignored
     * and only call 2 appends rows.
     */
    private int recommendShortSeq = 0;

    private RecommendHeaderHolder recommendHeader;
    /**
     * The value returned by addHeaderHolder for the empty-state header; 0 means no header position
     * is recorded.
     */
    private int recommendHeaderPosition = 0;

    /**
     * Once the notification card has been removed, later page-1 loads do not insert it again for
     * this fragment instance.
     */
    private boolean notificationRemoved = false;
    /**
     * Set after the app settings page was opened, so the next onSupportVisible checks whether
     * notifications are now enabled.
     */
    private boolean notificationPending = false;

    /**
     * Casts the parent to BaseFragment to push DiscoveryUserFragment, so this fragment must sit
     * inside a BaseFragment parent.
     */
    private View.OnClickListener openSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BaseFragment) getParentFragment()).start(new DiscoveryUserFragment());
        }
    };

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        PlayerManager.getInstance().releaseAll();
        //处理开启通知后的移除通知卡片逻辑
        if (notificationPending
                && recyclerView != null && followAdapter != null && dataList != null
                && dataList.size() > 0 && dataList.get(0) instanceof FollowmineNotificationBean
                && PermissionUtils.isNotificationEnabled(getContext())) {
            // The card is only ever inserted at index 0, which is why only row 0 is checked and
            // removed here.
            followAdapter.notifyItemRemoved(0);
            dataList.remove(0);
            notificationRemoved = true;
        }
    }

    private View.OnClickListener openNotificationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // notificationPending is set only when opening settings did not throw; on failure the
            // toast asks the user to open settings by hand.
            try {
                PermissionUtils.openAppSettings(getContext());
                notificationPending = true;
            } catch (Exception e) {
                //异常情况下需要告知用户自己前去设置面板设置
                ToastUtils.showToast("前往设置打开通知");
            }
        }
    };

    private View.OnClickListener dismissNotificationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removes the card only if row 0 still holds it, so repeated taps do nothing.
            if (recyclerView != null && followAdapter != null && dataList != null && dataList.size() > 0 && dataList.get(0) instanceof FollowmineNotificationBean) {
                followAdapter.notifyItemRemoved(0);
                dataList.remove(0);
                notificationRemoved = true;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpuser_follow_mine_main, container, false);
    }

    /**
     * 1-based page counter; page 1 means the next response replaces the list and the request
     * carries cursor 0.
     */
    private int page = 1;
    /**
     * Used both as the requested count and as the threshold for a full page.
     */
    private int pageSize = 20;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.mpuser_follow_mine);
        loadingLayout = new LoadingController(getActivity(), container);
        // The loading overlay starts hidden; onStart shows it only for an empty first-page load,
        // and retry reruns the fetch with the current page.
        loadingLayout.hideLoading();
        loadingLayout.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                loadFollowMine();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        // Registers for onDataSynEvent; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        BaseLinearLayoutManager mLayoutManager = new BaseLinearLayoutManager(getActivity());
        FollowMineAdapter mAdapter = new FollowMineAdapter(getActivity(), this, this, openSettingsListener,
                openNotificationListener, dismissNotificationListener);
        recyclerView.setLayoutManager(mLayoutManager);
        followAdapter = new LoadMoreAdapter(mAdapter);
        followAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        recyclerView.setAdapter(followAdapter);
        apiClient = NetServiceFactory.getInstance();
        followApi = apiClient.create(FollowMineApi.class);
        // The fields outlive the view, so a call left from an earlier view is cancelled here.
        if (followCall != null) {
            followCall.cancel();
        }

        followAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the current page and cursor, which handleFollowMine advanced
                // after the last full page.
                loadFollowMine();
            }
        });
        ptrLayout = (MpPtrFrameLayout) view.findViewById(R.id.mpptr_layout);
        ptrLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void load() {
                // Pull-to-refresh resets to page 1, so the response replaces the list and the
                // cursor is 0.
                page = 1;
                loadFollowMine();
            }

            @Override
            public void loadBefore() {
                super.loadBefore();
            }

            @Override
            public void loadAfter() {
                super.loadAfter();
            }
        });

        // Login reloads from page 1 and logout clears the rows; onDestroyView removes this
        // listener.
        AccountManager.getInstance().addListener(userChangeListener);
        loadFollowMine();
    }

    private AccountManager.AccountListener userChangeListener = new AccountManager.AccountListener() {
        @Override
        public void onLogin(POUser poUser) {
            page = 1;
            loadFollowMine();
        }

        @Override
        public void onLogout() {
            page = 1;
            // The adapter is given the emptied list so the rows disappear at once; page 1 makes
            // the next fetch start with cursor 0.
            dataList.clear();
            if (followAdapter != null) {
                followAdapter.applyDiffData(dataList);
            }
        }
    };

    // 被动刷新
    public void reloadFromStart() {
        // Called by FollowMainFragment to force a fresh first page.
        page = 1;
        loadFollowMine();
    }

    private void loadFollowMine() {
        if (followCall != null) {
            followCall.cancel();
        }
        // Cursor example: with page 2 and a followList whose last item has create time 1000, 1000
        // is sent; on page 1 or with no items, 0 is sent.
        followCall = followApi.fetchFollowMine(pageSize, followList != null && followList.size() > 0 && page > 1 ? followList.get(followList.size() - 1).getCreate_time() : 0);
        followCall.enqueue(new ResultCallback<FollowMineBean>() {
            @Override
            public void onComplete(FollowMineBean response) throws Exception {
                handleFollowMine(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen spinner appears only when a first-page load starts with nothing
                // shown, so refreshing existing content keeps the rows on screen.
                if (page == 1) {
                    if (dataList != null && dataList.size() <= 0) {
                        loadingLayout.showLoading();
                    }
                }
            }

            public void handleFollowMine(FollowMineBean response) throws Exception {
                try {
                    loadingLayout.hideLoading();
                    FollowMineStore.save(response);
                    if (ptrLayout != null) {
                        ptrLayout.loadEnd();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // A first page wipes the old rows and turns load-more off until this response
                    // decides whether another page exists.
                    if (page == 1) {
                        dataList.clear();
                        followAdapter.applyDiffData(dataList);
                        followAdapter.setLoadMoreShown(false);
                        followAdapter.setLoadMoreEnabled(false);

                    }
                    if (page == 1) {
                        // With new items the order becomes: newest title, new items, earlier
                        // title, then the regular list appended below.
                        if (response.getNew_list() != null && response.getNew_list().size() > 0) {
                            RecommendTitleBean recommendTitleBean1 = new RecommendTitleBean();
                            recommendTitleBean1.title = FollowMineFragment.this.getResources().getString(R.string.followmine_newest_title);
                            //添加最新的
                            dataList.add(0, recommendTitleBean1);
                            dataList.addAll(response.getNew_list());
                            RecommendTitleBean recommendTitleBean2 = new RecommendTitleBean();
                            recommendTitleBean2.title = FollowMineFragment.this.getResources().getString(R.string.followmine_before_title);
                            //添加往期的
                            dataList.add(recommendTitleBean2);
                        }
                    }
                    if (page == 1) {
                        List<PoFollowMineBean> list = null;
                        if (response.getNew_list() != null && response.getNew_list().size() > 0) {
                            list = response.getNew_list();
                        }
                        if (list == null) {
                            followList = response.getList();
                            if (followList != null) {
                                dataList.addAll(followList);
                            }
                        } else {
                            // addAll extends the response's new list in place, so followList ends
                            // with the regular items: the cursor comes from the last regular item,
                            // and the size check counts both lists. For example, 3 new plus 20
                            // regular items give 23, which counts as a full page.
                            if (response.getList() != null) {
                                list.addAll(response.getList());
                                followList = list;
                                dataList.addAll(response.getList());
                            }
                        }
                    } else {
                        // Later pages append to the rows, but followList holds only this page, so
                        // the cursor and the full-page check look at this page alone.
                        if (response.getList() != null) {
                            followList = response.getList();
                            dataList.addAll(followList);
                        }
                    }
                    // The card goes in only on page 1, only if it was not removed before, and only
                    // when feed items exist; index 0 is where the card handlers look for it.
                    if (page == 1 && !notificationRemoved && dataList.size() > 0 && followList != null && followList.size() > 0) {
                        //未开启通知时在顶部插入通知提示卡片
                        if (!PermissionUtils.isNotificationEnabled(getContext())) {
                            FollowmineNotificationBean poNotification = new FollowmineNotificationBean();
                            dataList.add(0, poNotification);
                        }
                    }
                    //有数据了，添加数据到adapter
                    if (dataList.size() > 0 && followList != null && followList.size() > 0) {
                        //有数据 如果有空数据页面，需要移除
                        if (page == 1 && recommendHeader != null && recommendHeaderPosition != 0) {
                            followAdapter.removeExtraHolder(recommendHeaderPosition);
                            recommendHeader = null;
                            recommendHeaderPosition = 0;
                        }
                        followAdapter.applyDiffData(dataList);
                        //满一页时继续显示加载更多，否则为最后一页
                        if (followList.size() >= pageSize) {
                            page++;
                            followAdapter.setLoadMoreShown(true);
                            followAdapter.setLoadMoreEnabled(true);
                        } else {
                            //第一页数据不足一页
                            if (page == 1) {
                                //加载推荐列表（比较短，在列表下面显示可以插入推荐列表填充）
                                loadRecommendIfShort();
                            }
                            followAdapter.setLoadMoreShown(false);
                            followAdapter.setLoadMoreEnabled(false);
                        }
                    } else {
                        //没有数据
                        if (page == 1) {
                            // An empty first page switches to the recommendation screen; an empty
                            // later page only stops load-more.
                            loadRecommendIfEmpty();
                        }
                        //这里不需要显示加载更多
                        followAdapter.setLoadMoreShown(false);
                        followAdapter.setLoadMoreEnabled(false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (ptrLayout != null) {
                    ptrLayout.loadEnd();
                }
                loadingLayout.hideLoading();
                // On a network error the error view appears only when nothing is shown; with rows
                // present, load-more stays on so further scrolling tries again.
                if (e instanceof NetWorkInvalidException || e instanceof UnknownHostException) {
                    if (dataList != null && dataList.size() <= 0) {
                        loadingLayout.showNetworkError();
                    }
                    if (dataList != null && dataList.size() > 0) {
                        followAdapter.setLoadMoreShown(true);
                        followAdapter.setLoadMoreEnabled(true);
                    } else {
                        followAdapter.setLoadMoreShown(false);
                        followAdapter.setLoadMoreEnabled(false);
                    }
                } else {
                    // Other failures show the load-failed view only for an empty list and turn
                    // load-more off.
                    if (dataList != null && dataList.size() <= 0) {
                        loadingLayout.showLoadFailed();
                    }
                    followAdapter.setLoadMoreShown(false);
                    followAdapter.setLoadMoreEnabled(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (apiClient != null) {
            // Cancels every request made through the shared client, including recommendation
            // requests, along with the listener and EventBus removal below.
            apiClient.cancelAll();
        }
        AccountManager.getInstance().removeListener(userChangeListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRelationResult(int position, String suid, int vinfotype) {
        if (dataList.get(position) instanceof PoFollowMineBean) {
            ((CommonUserBean) ((PoFollowMineBean) dataList.get(position)).getFrom_users().get(0)).setRelation(vinfotype);
        }
        if (dataList.get(position - followAdapter.getHeaderCount()) instanceof SimpleUserBean) {
            ((SimpleUserBean) dataList.get(position - followAdapter.getHeaderCount())).relation = vinfotype;
        }
        followAdapter.notifyItemChanged(position);
    }

    /**
     * Receives every object posted to the default bus on the main thread and acts only on
     * RelationEventBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object eventBean) {
        if (eventBean instanceof RelationEventBean) {
            updateRelationFromEvent((RelationEventBean) eventBean);
        }
    }

    /**
     * An event matches the first from_user of type-2 feed items and any recommended user with the
     * same suid, and sets relation to 1 if isB, else 0. Each matching row is notified at its
     * adapter position, and the last matching index (or index 0) is notified too.
     */
    public void updateRelationFromEvent(RelationEventBean eventBean) {
        // Any exception during the scan is caught and ignored, so rows updated before it keep
        // their new relation.
        try {
            if (dataList == null || eventBean == null) {
                return;
            }
            // An event with an empty suid changes nothing.
            if (!StringUtils.isNotEmpty(eventBean.getSuid())) {
                return;
            }

            int changePos = 0;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null && dataList.get(i) instanceof PoFollowMineBean) {
                    PoFollowMineBean tempFunBean = (PoFollowMineBean) dataList.get(i);
                    // Only feed items whose object data has type 2 are matched against the event.
                    if (tempFunBean.getObject_data() != null && tempFunBean.getObject_data().getType() == 2) {
                        if (tempFunBean.getFrom_users() != null && tempFunBean.getFrom_users().size() > 0 && StringUtils.isNotEmpty(tempFunBean.getFrom_users().get(0).getSuid())
                                && eventBean.getSuid().equals(tempFunBean.getFrom_users().get(0).getSuid())) {
                            tempFunBean.getFrom_users().get(0).setRelation(eventBean.isB() ? 1 : 0);
                            changePos = i;
                            if (followAdapter != null) {
                                followAdapter.notifyItemChanged(i);
                            }
                        }

                    }
                }
            }

            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null && dataList.get(i) instanceof SimpleUserBean) {
                    SimpleUserBean tempUserBean = (SimpleUserBean) dataList.get(i);
                    if (tempUserBean != null) {
                        if (StringUtils.isNotEmpty(tempUserBean.suid) && eventBean.getSuid().equals(tempUserBean.suid)) {
                            tempUserBean.relation = eventBean.isB() ? 1 : 0;
                            changePos = i;
                            if (followAdapter != null) {
                                followAdapter.notifyItemChanged(i);
                            }
                        }

                    }
                }
            }
            if (followAdapter != null) {
                followAdapter.notifyItemChanged(changePos);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 空数据的时候，加载推荐列表
     */
    public void loadRecommendIfEmpty() {
        // Clears the feed rows so the recommendation rows replace them rather than follow them.
        if (recommendList != null) {
            dataList.clear();
        }
        // The header is added only once; its returned position is saved so handleFollowMine can
        // remove it when content comes back.
        if (recommendHeader == null) {
            recommendHeader = new RecommendHeaderHolder(recyclerView);
            recommendHeaderPosition = followAdapter.addHeaderHolder(recommendHeader);
        }
        // dataList was just cleared, so this request goes out whenever recommendList exists.
        if (recommendList != null && dataList.size() <= 0) {
            NetServiceFactory.getInstance().create(UserApi.class).getRecommendUsers("area_0006", 1, 20)
                    .enqueue(new ResultCallback<RecommendleUserBean>() {
                @Override
                public void onComplete(RecommendleUserBean response) throws Exception {
                    handleRecommend(response);
                }

                public void handleRecommend(RecommendleUserBean response) throws Exception {
                    // Title, users and the more row are added only when the response has users;
                    // otherwise the adapter is not updated.
                    recommendList.clear();
                    if (response != null && response.list != null && response.list.size() > 0) {
                        List<SimpleUserBean> tempList = response.list;
                        recommendList.addAll(tempList);
                        if (recommendList != null && recommendList.size() > 0) {
                            RecommendTitleBean recommendTitleBean = new RecommendTitleBean();
                            recommendTitleBean.title = FollowMineFragment.this.getResources().getString(R.string.discoveryuser_sina_user_recommend_title);
                            dataList.add(recommendTitleBean);
                            dataList.addAll(recommendList);
                            //这里添加推荐更多
                            RecommendMoreBean recommendMoreBean = new RecommendMoreBean();
                            recommendMoreBean.title = FollowMineFragment.this.getResources().getString(R.string.discoveryuser_sina_user_recommend_more_title);
                            dataList.add(recommendMoreBean);
                        }
                        followAdapter.applyDiffData(dataList);
                        followAdapter.setLoadMoreShown(false);
                        followAdapter.setLoadMoreEnabled(false);
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                }
            });
        }
    }

    /**
     * 当数据比较短-需要加载推荐列表
     */
    public void loadRecommendIfShort() {
        // Drops a header holder left from the empty state, if the adapter has any headers, and
        // ignores a failure to remove it.
        if (followAdapter != null && followAdapter.getHeaderCount() > 0) {
            try {
                followAdapter.removeExtraHolder(recommendHeaderPosition);
            } catch (Exception e) {
            }
        }
        // The limit counts every row, not only feed items: for example, 19 feed items plus the
        // notification card make 20 rows, so no recommendations are requested.
        if (dataList != null && dataList.size() < 20) {
            // The sequence number is captured for this request so that a newer call supersedes it.
            final int requestSeq = ++recommendShortSeq;
            NetServiceFactory.getInstance().create(UserApi.class).getRecommendUsers("area_0006", 1, 20)
                    .enqueue(new ResultCallback<RecommendleUserBean>() {
                @Override
                public void onComplete(RecommendleUserBean response) throws Exception {
                    handleRecommend(response);
                }

                public void handleRecommend(RecommendleUserBean response) throws Exception {
                    if (requestSeq != recommendShortSeq) {
                        return;
                    }
                    // Unlike the empty path, the title and more rows are appended even when the
                    // response has no users.
                    recommendList.clear();
                    if (response != null && response.list != null && response.list.size() > 0) {
                        List<SimpleUserBean> tempList = response.list;
                        recommendList.addAll(tempList);
                    }
                    RecommendTitleBean recommendTitleBean = new RecommendTitleBean();
                    recommendTitleBean.title = FollowMineFragment.this.getResources().getString(R.string.discoveryuser_sina_user_recommend_title);
                    dataList.add(recommendTitleBean);
                    dataList.addAll(recommendList);
                    //这里添加推荐更多
                    RecommendMoreBean recommendMoreBean = new RecommendMoreBean();
                    recommendMoreBean.title = FollowMineFragment.this.getResources().getString(R.string.discoveryuser_sina_user_recommend_more_title);
                    dataList.add(recommendMoreBean);
                    followAdapter.applyDiffData(dataList);
                    followAdapter.setLoadMoreShown(false);
                    followAdapter.setLoadMoreEnabled(false);
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                }
            });
        }
    }


}
