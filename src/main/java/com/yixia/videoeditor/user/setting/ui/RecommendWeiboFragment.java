/*
 * Shows the logged-in user's Sina Weibo friends as a paged, pull-to-refresh list, or a bind prompt
 * when no Weibo account is bound. refreshBindState picks the branch from the current user and
 * starts loadUserList. Its callback appends each page to userList, hands the list to the load-more
 * adapter, and switches between the list, empty, loading and error views. The page field is
 * shared: pull-to-refresh resets it to 1, load-more increments it and a failed request steps it
 * back. Account updates, EventBus relation events and the relation callback all rewrite relation
 * values in userList and refresh the adapter.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.WeiboAndPhoneBindEvent;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.router.UserRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.RelationHelper;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.video.videoeditor.view.dialog.CommonDialog;
import com.yixia.videoeditor.user.login.ui.BindWeiboActivity;
import com.yixia.videoeditor.user.setting.ui.adapter.WeiboUserAdapter;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.utils.NetworkErrorToast;
import com.yixia.videoeditor.user.setting.ui.po.ListWeiboUserBean;
import com.yixia.videoeditor.user.setting.ui.po.WeiboUserBean;
import com.yixia.widget.load.LoadingController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友 - - 新浪微博
 */
public class RecommendWeiboFragment extends BaseFragment implements AccountManager.AccountListener,RelationHelper.RelationCallback{

    private LinearLayout unbindTipLayout;
    private LinearLayout noUserLayout;
    protected TextView bindButton;
    private RelativeLayout rebindHeaderLayout;
    private TextView friendActionView;
    private TextView recommendUserView;
    private MpPtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    /**
     * One-based page number sent with each request. Every load path reads this shared value, so it
     * must be set before loadUserList is called.
     */
    private int page = 1;
    /**
     * Page size sent to the server. A page with at least this many items is taken as a sign that
     * more may follow.
     */
    private int pageSize = 20;
    private Call<ListWeiboUserBean> userRequest;
    /**
     * Accumulated users across all loaded pages. It is cleared only when a page-1 response arrives
     * and is the list given to the adapter.
     */
    private List<BaseItemData> userList = new ArrayList<>();
    private WeiboUserAdapter userListAdapter;
    private LoadingController loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_sina, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup viewGroup = view.findViewById(R.id.mpuser_sina_user_rootview);
        // The loading controller covers the root view group and starts hidden. Retry reloads
        // whatever page is current, so a failed load-more on page 2 retries page 2.
        loadingView = new LoadingController(getActivity(),viewGroup);
        loadingView.hideLoading();
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                loadUserList();
            }
        });
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Decides between the bind prompt and the list before listeners are attached. It also
        // starts the first load when an account is bound.
        refreshBindState();
        // Both registrations are paired with removals in onDestroyView, so events stop once the
        // view is gone.
        AccountManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    private void bindViews(View v){
        unbindTipLayout = v.findViewById(R.id.mpuser_sina_unbind_tip);
        rebindHeaderLayout = v.findViewById(R.id.mpuser_sina_rebind_header);
        noUserLayout = v.findViewById(R.id.mpuser_sina_nouser);
        bindButton = v.findViewById(R.id.mpuser_sina_bind);
        friendActionView = v.findViewById(R.id.mpuser_friend_sina_action);
        recommendUserView = v.findViewById(R.id.mpuser_look_recomend_user);

        ptrFrameLayout = findView(v, R.id.mMpPtr);
        recyclerView = findView(v, R.id.mRecyclerView);
        userListAdapter = new WeiboUserAdapter(this);
        userListAdapter.setParentFragment(this);
        recyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext()));
        // The Weibo adapter is wrapped in LoadMoreAdapter, and every list update goes through the
        // wrapper.
        adapter = new LoadMoreAdapter(userListAdapter);
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances the page before loading. If the request fails, onFailed steps
                // it back.
                page++;
                loadUserList();
            }
        });
        ptrFrameLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void load() {
                // Pull-to-refresh restarts from page 1, which makes the next response replace
                // userList instead of appending to it.
                page = 1;
                loadUserList();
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
        recommendUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recommend-users link only works when the parent fragment implements
                // LoginCallbackView; otherwise the click does nothing.
                if (getParentFragment() instanceof LoginCallbackView){
                    ((LoginCallbackView)getParentFragment()).showRecommendUsers();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets relation on every WeiboUserBean whose suid equals the event's suid, then pushes the
     * list to the adapter. Relation becomes 1 when event.isB() is true and 0 otherwise. Events
     * with an empty suid are ignored, and a thrown exception ends the update silently.
     */
    public void updateRelation(RelationEventBean event) {
        try {
            if (userList != null && event != null && StringUtils.isNotEmpty(event.getSuid())) {
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i) != null && userList.get(i) instanceof WeiboUserBean
                            && StringUtils.isNotEmpty(((WeiboUserBean) userList.get(i)).suid)) {
                        if (event.getSuid().equals(((WeiboUserBean) userList.get(i)).suid)){
                            ((WeiboUserBean) userList.get(i)).relation = event.isB()?1:0;
                        }
                    }
                }
                if (adapter != null) {
                    adapter.applyDiffData(userList);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置绑定状态
     */
    public void refreshBindState() {
        // A logged-in user with getBindSinaWeibo() == 0 sees the bind prompt. Any other case,
        // including no current user, shows loading and calls loadUserList. With no user,
        // loadUserList then shows the load-failed state.
        if (AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().

                getBindSinaWeibo() == 0
                ) {
            //未绑定
            showUnbindTip();
        } else {
            //已绑定
            showLoading();
            loadUserList();
        }

        // The rebind header is hidden only when the current user's getOtherLoginMode() is 3. It is
        // visible when there is no user.
        if (AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().

                getOtherLoginMode()
                == 3) {
            rebindHeaderLayout.setVisibility(View.GONE);
        } else {
            rebindHeaderLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are reattached on every refresh; each one replaces the previous listener on
        // the same view.
        friendActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeWeiboDialog();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            // Held per listener, so each click builds a fresh dialog and the cancel and confirm
            // handlers dismiss that latest one.
            CommonDialog bindDialog = null;

            @Override
            public void onClick(View v) {

                //发现微博用户-未绑定微博 提示
                bindDialog = new CommonDialog(getContext(),R.style.DimEnabledDialog,R.layout.fragment_friend_bind_report).create();
                View dView = bindDialog.getContentView();
                if (dView != null){
                    TextView title = (TextView) dView.findViewById(R.id.mpuser_bind_repore_title);
                    TextView desc = (TextView) dView.findViewById(R.id.mpuser_bind_repore_des);
                    TextView cancle = (TextView) dView.findViewById(R.id.mpuser_bind_report_cancle);
                    TextView confim = (TextView) dView.findViewById(R.id.mpuser_bind_report_confim);

                    title.setText(getText(R.string.discoveryuser_sina_user_bind_report));
                    desc.setText(getText(R.string.discovery_weibo_user_bind_report_small));
                    bindDialog.show();
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindDialog.dismiss();
                        }
                    });
                    confim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindDialog.dismiss();
                            //绑定微博
                            if (AccountManager.getInstance().getCurrentUser().getBindSinaWeibo() == 0) {
                                RouterCall call = new YxRouter().createRouterService(getContext(), UserRouter.class).startBindWeibo();
                                try {
                                    call.go();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadUserList() {
        UserApi mUserService = NetServiceFactory.getInstance().create(UserApi.class);
        POUser POUser = AccountManager.getInstance().getCurrentUser();
        // A request needs both a current user and a bound Weibo record, because it sends the Weibo
        // id and token along with pageSize and page.
        if (POUser != null && POUser.getSinaWeibo() != null) {
            userRequest = mUserService.getWeiboFriends(
                    POUser.getSinaWeibo().getWeiboId(),
                    POUser.getSinaWeibo().getWeiboToken(), pageSize, page);

            userRequest.enqueue(new ResultCallback<ListWeiboUserBean>() {
                @Override
                public void onComplete(ListWeiboUserBean s) throws Exception {
                    handleResult(s);
                }

                @Override
                public void onFailed(Throwable e) {
                    // Undoing the increment on failure means the next load-more asks for the same
                    // page again. For example, page 3 fails, page returns to 2, and the next
                    // load-more requests 3 again. Page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }
                    if (ptrFrameLayout != null) {
                        ptrFrameLayout.loadEnd();
                    }
                    handleLoadError(e);
                }

                public void handleResult(ListWeiboUserBean dataListBean) throws Exception {
                    if (ptrFrameLayout != null) {
                        ptrFrameLayout.loadEnd();
                    }
                    // Clearing happens only on a successful page-1 response, so a failed refresh
                    // keeps the users already shown.
                    if (page == 1) {
                        userList.clear();
                    }
                    if (dataListBean != null) {
                        if (dataListBean != null
                                && dataListBean.list != null && dataListBean.list.size() > 0) {
                            userList.addAll(dataListBean.list);
                            adapter.applyDiffData(userList);
                            showUserList();
                            // A full page, for example 20 items with pageSize 20, keeps load-more
                            // on. A short page, such as 13 items, or an empty page turns it off.
                            if (dataListBean.list.size() >= pageSize) {
                                adapter.setLoadMoreEnabled(true);
                                adapter.setLoadMoreShown(true);
                            } else {
                                adapter.setLoadMoreEnabled(false);
                                adapter.setLoadMoreShown(false);
                            }
                        } else {
                            adapter.setLoadMoreEnabled(false);
                            adapter.setLoadMoreShown(false);
                        }
                        // The empty view appears only for a first page that produced no users. An
                        // empty later page just turns off load-more.
                        if (page == 1 && userList.size() == 0) {
                            showEmpty();
                        }
                    }
                }
            });
        } else {
            // Without a user or Weibo record, no request is made and the load-failed state is
            // shown.
            loadingView.showLoadFailed();
        }
    }

    /**
     * Each show method sets the loading controller and all four areas together, so exactly one of
     * loading, list, empty or unbind prompt is visible.
     */
    private void showLoading() {
        loadingView.showLoading();

        ptrFrameLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        noUserLayout.setVisibility(View.GONE);
        unbindTipLayout.setVisibility(View.GONE);
    }

    private void showUserList() {
        loadingView.hideLoading();

        ptrFrameLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        noUserLayout.setVisibility(View.GONE);
        unbindTipLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loadingView.hideLoading();

        ptrFrameLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        noUserLayout.setVisibility(View.VISIBLE);
        unbindTipLayout.setVisibility(View.GONE);
    }

    private void showUnbindTip() {
        loadingView.hideLoading();

        ptrFrameLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        noUserLayout.setVisibility(View.GONE);
        unbindTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 错误处理逻辑
     */
    private void handleLoadError(Throwable e) {
        // 网络错误 显示错误状态
        if (e instanceof NetWorkInvalidException) {
            // On a network error, the full-screen error appears only when nothing is loaded yet,
            // and load-more stays available so the user can trigger the page again.
            if (userList == null || userList.size() <= 0) {
                loadingView.showNetworkError();
            }
            if (adapter != null) {
                adapter.setLoadMoreShown(true);
                adapter.setLoadMoreEnabled(true);
            }
        } else {
            // Any other error disables load-more and shows the load-failed state only when the
            // list is empty.
            if (adapter != null) {
                adapter.setLoadMoreShown(false);
                adapter.setLoadMoreEnabled(false);
            }
            if (userList == null || userList.size() <= 0) {
                loadingView.showLoadFailed();
            }
        }
    }

    /**
     * Shared by the cancel and confirm handlers. Each call to showChangeWeiboDialog replaces it
     * with a new dialog.
     */
    CommonDialog reportDialog = null;

    private void showChangeWeiboDialog() {
        reportDialog = new CommonDialog(getContext(),R.style.DimEnabledDialog,R.layout.fragment_sina_bind_report).create();
        View dView = reportDialog.getContentView();
        if (dView != null){
            TextView title = (TextView) dView.findViewById(R.id.mpuser_bind_repore_title);
            TextView desc = (TextView) dView.findViewById(R.id.mpuser_bind_repore_des);
            TextView cancle = (TextView) dView.findViewById(R.id.mpuser_bind_report_cancle);
            TextView confim = (TextView) dView.findViewById(R.id.mpuser_bind_report_confim);

            title.setText(getText(R.string.hint));
            desc.setText(getText(R.string.change_weibo_tips));
            reportDialog.show();
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportDialog.dismiss();
                }
            });
            confim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportDialog.dismiss();
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), BindWeiboActivity.class);
                        // The result of BindWeiboActivity, request code 900, goes to the hosting
                        // activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(intent, 900);
                    } else {
                        NetworkErrorToast.show();
                    }
                }
            });
        }
    }

    /**
     * 绑定用户回调-绑定微博
     */
    @Override
    public void onUserUpdated(POUser POUser) {
        // AccountManager calls this on account changes. Resetting page to 1 before
        // refreshBindState makes any reload start from the first page.
        Logger.e("onBindSuccess");
        page = 1;
        refreshBindState();

        WeiboAndPhoneBindEvent weiboAndPhoneBindEvent = new WeiboAndPhoneBindEvent();
        // After the refresh, this posts a bind event tagged "recommend_weibo" with binds set to
        // true.
        weiboAndPhoneBindEvent.id = "recommend_weibo";
        weiboAndPhoneBindEvent.binds = true;
        EventBus.getDefault().post(weiboAndPhoneBindEvent);
    }

    @Override
    public void onRelationResult(int position, String user, int relation) {
        ((WeiboUserBean)userList.get(position)).relation = relation;
        adapter.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        // The subscription receives every posted object on the main thread, and only
        // RelationEventBean instances are handled.
        if (event instanceof RelationEventBean){
            updateRelation((RelationEventBean)event);
        }
    }
}
