/*
 * Shows a paged, pull-to-refresh list of recommended users, topped by a title row and optional
 * prompt rows for linking Weibo or uploading phone contacts. Every list row lives in the shared
 * items list, which page loads, prompt-row builders, relation updates and upload results all edit
 * before pushing it to the LoadMoreAdapter with applyDiffData. A page-1 load or refresh sends
 * modeTwo to the handler, which runs buildBindItems; that inserts the prompt rows and sends
 * modeThree to redraw. Reading contacts runs on a background thread and hands the encrypted text
 * back through a modeOne message, which starts the upload. A successful upload or account update
 * reloads page 1 and posts a WeiboAndPhoneBindEvent.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yixia.base.BaseApp;
import com.yixia.base.DeviceConfig;
import com.yixia.base.account.AccountManager;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.preference.Preferences;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.WeiboAndPhoneBindEvent;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.UserRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.RelationHelper.RelationCallback;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.video.videoeditor.view.dialog.CommonDialog;
import com.yixia.videoeditor.user.blackshare.PermissionUtils;
import com.yixia.videoeditor.user.setting.ui.adapter.MixedFriendAdapter;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.utils.ContactsReader;
import com.yixia.videoeditor.user.setting.ui.utils.NetworkErrorToast;
import com.yixia.videoeditor.user.setting.ui.utils.RsaEncryptor;
import com.yixia.videoeditor.user.setting.ui.po.AddFriendTypeBean;
import com.yixia.videoeditor.user.setting.ui.po.AddWeiboUserBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendTitleBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendleUserBean;
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;
import com.yixia.widget.load.LoadingController;
import com.yixia.widget.toast.ToastUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 类说明： 推荐给你的用户
 */
public class RecommendUserFragment extends BaseFragment implements AccountManager.AccountListener, RelationCallback {
    public interface RecommendListener {
    }

    //界面相关
    private RecyclerView recyclerView;
    /**
     * Pull-to-refresh container; its load callback resets to page 1 and marks the load as a
     * refresh.
     */
    private MpPtrFrameLayout refreshLayout;
    /**
     * Full-screen loading, network-error and load-failed views over the root layout; its retry
     * button calls loadRecommend again with the current page.
     */
    private LoadingController loadingView;
    private RelativeLayout noDataLayout;
    /**
     * Wraps recommendAdapter and adds the loading and load-end footer rows; all list updates go
     * through this wrapper, not the inner adapter.
     */
    private LoadMoreAdapter wrapperAdapter;
    private MixedFriendAdapter recommendAdapter;
    private RecommendListener recommendListener;
    //当前页
    private int page = 1;
    /**
     * Page size sent with each request; page starts at 1 and moves up by one for each load-more.
     */
    private int pageSize = 20;

    //Api接口及任务
    protected RequestManager apiFactory;
    private UserApi recommendApi;
    /**
     * Holds the in-flight recommendation request so a new load, or destroying the view, can cancel
     * it first.
     */
    private Call<RecommendleUserBean> recommendCall;
    private RequestManager uploadFactory;
    private UserApi uploadApi;
    /**
     * Holds the in-flight contact upload so a second upload cancels the first.
     */
    private Call<String> uploadCall;

    /**
     * Told after contacts upload succeeds and after any account update through onUserUpdated.
     */
    public BindListener bindListener;

    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    public interface BindListener {
        void onWeiboBound();

        void onContactsBound();
    }

    //recyclerData数据源
    private List<BaseItemData> items = new ArrayList<>();
    /**
     * Set by pull-to-refresh and by a successful upload; makes the next result schedule a
     * prompt-row rebuild, then cleared when that result is handled.
     */
    private boolean refreshing = false;


    /**
     * Message codes for the handler: 1 uploads encrypted contacts, 2 builds prompt rows, 3 redraws
     * the list, 4 shows the bind-failed dialog, 5 shows the no-contacts dialog.
     */
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFive = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery_user_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noDataLayout = view.findViewById(R.id.nodata);
        ViewGroup mRootView = view.findViewById(R.id.mpuser_recommenuser_rootview);
        // Retry from the error view reloads whatever page is current, which onFailed has already
        // stepped back for a failed load-more.
        loadingView = new LoadingController(getActivity(), mRootView);
        loadingView.hideLoading();
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                loadRecommend();
            }
        });
        // Registers as account listener and EventBus subscriber; onDestroyView undoes both, so
        // each view lifetime registers once.
        AccountManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        initViews(view);
        initApi();
        // initApi must run before this so recommendApi exists; initApi also switches the screen to
        // the loading state.
        loadRecommend();
    }

    @Override
    public void onDestroyView() {
        // Cancels network calls, dismisses the upload dialog and drops queued messages so no
        // callback edits views of a destroyed layout; pendingBuild is reset so the next view can
        // build prompt rows again.
        super.onDestroyView();
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (recommendCall != null) {
            recommendCall.cancel();
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        pendingBuild = true;
    }

    /**
     * 初始化Views
     */
    private void initViews(View view) {
        refreshLayout = (MpPtrFrameLayout) findView(view, R.id.mMpPtr);
        recyclerView = (RecyclerView) findView(view, R.id.recycleview);
        recyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext()));
        recommendAdapter = new MixedFriendAdapter(this, addFriendClickListener, this);
        // The footer layouts given to setItemSpans are the loading and load-end rows the wrapper
        // appends under the user rows.
        wrapperAdapter = new LoadMoreAdapter(recommendAdapter);
        wrapperAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout,
                R.layout.mpuilibs_loadend_view_layout);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before loading; onFailed steps it back if this page fails, so
                // the next attempt asks for the same page again.
                page++;
                loadRecommend();
            }
        });
        refreshLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void load() {
                // A pull resets to page 1, so the result clears items and rebuilds the title and
                // prompt rows.
                refreshing = true;
                page = 1;
                loadRecommend();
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
    }

    /**
     * 初始化Api及请求任务
     */
    private void initApi() {
        apiFactory = NetServiceFactory.getInstance();
        recommendApi = apiFactory.create(UserApi.class);
        showLoading();
    }

    /**
     * 加载推荐用户列表
     */
    private void loadRecommend() {
        // Only one recommendation request is live at a time; a newer page or refresh replaces the
        // old one.
        if (recommendCall != null) {
            recommendCall.cancel();
        }
        // Fixed area code plus the current page and page size; the reply is a RecommendleUserBean
        // whose list holds the users of that page.
        recommendCall = recommendApi.getRecommendUsers("area_0006", page, pageSize);
        recommendCall.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object o) throws Exception {
                onRecommendLoaded((RecommendleUserBean) o);
            }

            public void onRecommendLoaded(RecommendleUserBean recommendleUserBean) throws Exception {
                // Stops the pull-to-refresh animation whether this load came from a pull,
                // load-more or retry.
                if (refreshLayout != null) {
                    refreshLayout.loadEnd();
                }
                if (page == 1) {
                    items.clear();
                    RecommendTitleBean recommendTitleBean = new RecommendTitleBean();
                    recommendTitleBean.title = getResources().getString(R.string.discoveryuser_sina_user_recommend_title);
                    items.add(recommendTitleBean);
                    // The Weibo friend count is requested only with the first page, once it has
                    // been rebuilt. Each call may prepend another tip row at index 0.
                    loadWeiboFriendCount();
                }
                // A non-empty page is appended and load-more stays on; an empty or missing list
                // hides the footer and disables load-more, which ends paging.
                if (recommendleUserBean != null && recommendleUserBean.list != null && recommendleUserBean.list.size() > 0) {
                    List<SimpleUserBean> datas = recommendleUserBean.list;
                    items.addAll(datas);
                    wrapperAdapter.applyDiffData(items);
                    if (recommendleUserBean.list.size() > 0) {
                        wrapperAdapter.setLoadMoreShown(true);
                        wrapperAdapter.setLoadMoreEnabled(true);
                    } else {
                        wrapperAdapter.setLoadMoreShown(true);
                        wrapperAdapter.setLoadMoreEnabled(false);
                    }
                } else {
                    wrapperAdapter.setLoadMoreShown(false);
                    wrapperAdapter.setLoadMoreEnabled(false);
                }
                // Redraws even when the page brought no users, so a page-1 reply with no users
                // still shows the title row.
                if (items != null && items.size() > 0) {
                    wrapperAdapter.applyDiffData(items);
                }
                showContent();
                if (page == 1 || refreshing) {
                    // Page-1 and refresh loads schedule buildBindItems through modeTwo, 200 ms
                    // later, once the new items are in place.
                    handler.sendEmptyMessageDelayed(modeTwo, 200);
                }
                if (page == 1 && items.size() == 0) {
                    showEmpty();
                }
                // Cleared only after the rebuild is scheduled, so a refresh on a later page still
                // triggers one rebuild.
                refreshing = false;
            }

            @Override
            public void onFailed(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.loadEnd();
                }
                // Undoes the page++ of a failed load-more; page 1 is never moved below 1.
                if (page > 1) {
                    page--;
                }
                showError(e);
            }
        });
    }

    /**
     * Runs on the handler's thread and edits items in place before asking modeThree to redraw. A
     * Weibo row goes to index 0 for a signed-in user who has not linked Weibo. A contacts row is
     * added when contacts were never uploaded or the permission is missing; otherwise
     * addContactUpdateTip may add an update row instead.
     */
    public void buildBindItems() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // pendingBuild lets only one build run at a time. It is set back to true when
                    // the modeThree message is handled on the main thread, after the list has
                    // been redrawn with the new rows, or when a build fails or the view is destroyed.
                    if (pendingBuild) {
                        pendingBuild = false;
                        //关联微博
                        if (AccountManager.getInstance().getCurrentUser() != null && !DeviceConfig.isWeiboDisabled() && AccountManager.getInstance().getCurrentUser().getOtherLoginMode() != 3
                                && AccountManager.getInstance().getCurrentUser().getBindSinaWeibo() == 0) {
                            AddFriendTypeBean weiboBean = new AddFriendTypeBean();
                            weiboBean.imgId = R.drawable.mpuser_sina_icon;
                            weiboBean.title = "关联微博";
                            weiboBean.des = "你有很多微博好友在" + ConnectionUtils.getAppName(BaseApp.getAppContext());
                            weiboBean.action = "去看看";
                            weiboBean.type = 0;
                            items.add(0, weiboBean);
                        }
                        //通讯录
                        if (!isContactsUploaded() || !PermissionUtils.checkPermission(getActivity(), contactPermission)) {
                            AddFriendTypeBean phoneBean = new AddFriendTypeBean();
                            phoneBean.imgId = R.drawable.mpuser_contact_icon;
                            phoneBean.title = getResources().getString(R.string.discoveryuser_sina_user_phone_report);
                            phoneBean.des = getResources().getString(R.string.discoveryuser_sina_user_bind_des, ConnectionUtils.getAppName(BaseApp.getAppContext()));
                            phoneBean.action = "去看看";
                            phoneBean.type = 1;
                            // Contact row placement: with items [title, users...] it goes to index
                            // 0, giving [contacts, title, ...]; with items [weibo, title, ...] it
                            // goes to index 1, giving [weibo, contacts, title, ...].
                            if (items.size() > 0) {
                                if (items.get(0) instanceof RecommendTitleBean) {
                                    items.add(0, phoneBean);
                                } else {
                                    items.add(1, phoneBean);
                                }
                            } else {
                                items.add(0, phoneBean);
                            }
                        } else {
                            addContactUpdateTip();
                        }
                        // The redraw is a separate message, so the modeThree handler is what sets
                        // pendingBuild back to true.
                        if (handler != null) {
                            handler.sendEmptyMessage(modeThree);
                        }
                    }
                } catch (Exception e) {
                    Logger.e("RecommendUser", "--------组合数据异常");
                    pendingBuild = true;
                }
            }
        });
    }

    /**
     * Starts true so the first page-1 result can build prompt rows.
     */
    public boolean pendingBuild = true;


    /**
     * Only for a user whose Weibo is already linked; asks the server how many Weibo friends were
     * found and, when the total is above 0, prepends a tip row with that count.
     */
    public void loadWeiboFriendCount() {
        if (AccountManager.getInstance() != null && AccountManager.getInstance().getCurrentUser() != null &&
                AccountManager.getInstance().getCurrentUser().getBindSinaWeibo() != 0) {
            POUser user = AccountManager.getInstance().getCurrentUser();
            if (user != null && user.getSinaWeibo() != null && recommendApi != null) {
                Logger.e("RecommendUser", "---------->微博 id = " + user.getSinaWeibo().getWeiboId());
                // Sends the linked Weibo id and token; the reply is an AddWeiboUserBean whose
                // total drives the tip text.
                recommendApi.addWeiboFriends(user.getSinaWeibo().getWeiboId(), user.getSinaWeibo().getWeiboToken()).enqueue(new ResultCallback() {
                    @Override
                    public void onComplete(Object o) throws Exception {
                        onWeiboUserLoaded((AddWeiboUserBean) o);
                    }

                    public void onWeiboUserLoaded(AddWeiboUserBean addWeiboUserBean) throws Exception {
                        if (addWeiboUserBean != null && addWeiboUserBean.total > 0) {
                            addWeiboFriendTip(addWeiboUserBean.total);
                        }
                    }
                });
            }
        }
    }

    /**
     * Always inserts at index 0 and redraws at once; calling it twice stacks two Weibo rows, since
     * nothing removes an earlier one.
     */
    public void addWeiboFriendTip(int total) {
        AddFriendTypeBean weiboBean = new AddFriendTypeBean();
        weiboBean.imgId = R.drawable.mpuser_sina_icon;
        weiboBean.title = "关联微博";
        weiboBean.des = "微博中新增" + total + "个好友,想知道都是谁";
        weiboBean.action = "去看看";
        weiboBean.type = 0;
        items.add(0, weiboBean);
        wrapperAdapter.applyDiffData(items);
    }

    /**
     * True only when the current user's uploaded_contacts flag is 1; it reads the current user
     * without a null check, so callers need a signed-in user.
     */
    public boolean isContactsUploaded() {
        return (AccountManager.getInstance().getCurrentUser().getUploaded_contacts() == 1);
    }

    /**
     * Loading, content and empty are three screen states; each sets all three views so no two
     * states are visible together.
     */
    private void showLoading() {
        loadingView.showLoading();
        refreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingView.hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loadingView.hideLoading();
        refreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps the list visible so rows already loaded stay on screen. Network errors
     * (NetWorkInvalidException or UnknownHostException) keep load-more on so scrolling retries;
     * other errors turn it off. The full-screen network-error or load-failed view appears only
     * when items is empty.
     */
    private void showError(Throwable e) {
        noDataLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if ((e instanceof NetWorkInvalidException) || (e instanceof UnknownHostException)) {
            if (items == null || items.size() <= 0) {
                loadingView.showNetworkError();
            }
            if (wrapperAdapter != null) {
                wrapperAdapter.setLoadMoreShown(true);
                wrapperAdapter.setLoadMoreEnabled(true);
            }
        } else {
            if (wrapperAdapter != null) {
                wrapperAdapter.setLoadMoreShown(false);
                wrapperAdapter.setLoadMoreEnabled(false);
            }
            if (items == null || items.size() <= 0) {
                loadingView.showLoadFailed();
            }
        }
    }

    @Override
    public void onRelationResult(int adp_position, String str, int result) {
        ((SimpleUserBean) items.get(adp_position)).relation = result;
        wrapperAdapter.notifyItemChanged(adp_position);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment; background threads use it to get work back onto that thread. Any
     * exception thrown while handling a message is swallowed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg != null) {
                    switch (msg.what) {
                        case modeOne:
                            // The bundle holds the encrypted contacts under key data; an empty
                            // string is ignored, so no upload starts.
                            if (msg.getData() != null) {
                                String data = msg.getData().getString("data");
                                if (StringUtils.isNotEmpty(data)) {
                                    uploadContactList(data);
                                }
                            }
                            break;
                        case modeTwo:
                            buildBindItems();
                            break;
                        case modeThree:
                            //刷新列表数据
                            pendingBuild = true;
                            if (wrapperAdapter != null && items != null) {
                                wrapperAdapter.applyDiffData(items);
                            }
                            break;
                        case modeFour:
                            showBindFailDialog();
                            break;
                        case modeFive:
                            showNoContactsDialog();
                            break;
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    public void setRecommendListener(RecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    /**
     * Shows an update prompt when the phone now holds more contact lines than were saved at the
     * last upload. Numbers are stripped of +86 and dashes before splitting on newlines, matching
     * how they were saved. For example, 5 current lines against 3 saved gives 5 > 3, so the row is
     * added; 3 against 3 adds nothing. Any exception while reading or comparing is swallowed.
     */
    public void addContactUpdateTip() {
        if (getContext() != null && isContactsUploaded() && PermissionUtils.checkPermission(getActivity(), contactPermission)) {
            try {
                String readphones = ContactsReader.readContactPhones(getContext()).replace("+86", "").replace("-", "");
                String userSuid = "user";
                if (AccountManager.getInstance() != null && AccountManager.getInstance().getCurrentUser() != null &&
                        StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid())) {
                    userSuid = AccountManager.getInstance().getCurrentUser().getSuid();
                }
                // The last uploaded list is stored per user suid, with the key user when no suid
                // is known, so each account compares against its own upload.
                String local = Preferences.getSharePreferenceContactUser(getContext(), userSuid);
                if (StringUtils.isNotEmpty(readphones)) {
                    String[] contacts = readphones.split("\n");
                    String[] locals = local.split("\n");
                    if (locals != null && contacts != null && contacts.length > locals.length) {
                        AddFriendTypeBean phoneBean = new AddFriendTypeBean();
                        phoneBean.imgId = R.drawable.mpuser_contact_icon;
                        phoneBean.title = getResources().getString(R.string.discoveryuser_sina_user_phone_report);
                        phoneBean.des = getResources().getString(R.string.discoveryuser_sina_user_bind_update_des);
                        phoneBean.action = "去看看";
                        phoneBean.type = 1;
                        // With [title, ...] the row goes to index 0. With a contacts row first,
                        // index is 0 and that row is replaced; with a Weibo row first, index is 1
                        // and any contacts row there is replaced. When the first row is a user
                        // row, nothing is inserted.
                        if (items.size() > 0) {
                            if (items.get(0) instanceof RecommendTitleBean) {
                                items.add(0, phoneBean);
                            } else if (items.get(0) instanceof AddFriendTypeBean) {
                                int index = ((AddFriendTypeBean) items.get(0)).type == 1 ? 0 : 1;
                                if (index < items.size() && items.get(index) instanceof AddFriendTypeBean
                                        && ((AddFriendTypeBean) items.get(index)).type == 1) {
                                    items.remove(index);
                                }
                                items.add(index, phoneBean);
                            }
                        } else {
                            items.add(0, phoneBean);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Entry point from the contacts dialog's confirm button; shows the spinner dialog and starts
     * reading contacts, but only when a user is signed in.
     */
    public void uploadContacts() {
        uploadFactory = NetServiceFactory.getInstance();
        uploadApi = uploadFactory.create(UserApi.class);
        if (AccountManager.getInstance().getCurrentUser() != null) {
            showUploadingDialog();
            readContacts();
        }
    }

    public void showUploadingDialog() {
        uploadingDialog = new CommonDialog(getContext(), R.style.DimEnabledDialog, R.layout.fragment_friend_uploaduser).create();
        View dialogView = uploadingDialog.getContentView();
        ImageView id_loading = dialogView.findViewById(com.yixia.video.videoeditor.uilibs.R.id.iv_loading);
        // Spins the loading icon forever from 0 to 359 degrees each second; cancelling on detach
        // stops the animator once the dialog's view leaves the window.
        ObjectAnimator rotateY = ObjectAnimator.ofFloat(id_loading, "rotation", 0f, 359f);
        rotateY.setDuration(1000);
        rotateY.setRepeatCount(ValueAnimator.INFINITE);
        rotateY.setRepeatMode(ValueAnimator.RESTART);
        rotateY.start();
        id_loading.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                rotateY.cancel();
            }
        });
        uploadingDialog.show();
    }

    /**
     * Sets permissionGranted at once when already granted; otherwise the request result arrives
     * later through requestContactPermission's subscriber.
     */
    public void checkContactPermission() {
        //判断通讯录权限
        if (!PermissionUtils.checkPermission(getActivity(), contactPermission)) {
            requestContactPermission();
        } else {
            permissionGranted = true;
            Log.e("MM", "有权限");
        }
    }

    /**
     * The reading thread starts right after the permission check. If the permission was still
     * being requested, permissionGranted is false and the thread does nothing; the grant callback
     * calls readContacts again for a user who has not uploaded yet.
     */
    public void readContacts() {
        checkContactPermission();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = "";
                if (permissionGranted) {
                    try {
                        String readphones = ContactsReader.readContactPhones(getContext()).replace("+86", "").replace("-", "");
                        // Kept in phone so a successful upload can save the exact list sent, which
                        // addContactUpdateTip later compares against.
                        phone = readphones;
                        if (StringUtils.isEmpty(readphones) && handler != null) {
                            // Code 5 is modeFive, the no-contacts dialog; code 4 below is
                            // modeFour, the bind-failed dialog.
                            handler.sendEmptyMessage(5);
                        }
                        str = RsaEncryptor.encrypt(getActivity(), readphones);
                    } catch (Exception e) {
                        if (StringUtils.isEmpty(str) && handler != null) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                    // The result is always handed back as a modeOne message, even when empty; the
                    // handler drops empty data, so no upload starts then.
                    if (handler != null) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("data", str);
                        message.setData(bundle);
                        message.what = modeOne;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the encrypted contacts with the user token and format ver1. On success it saves the
     * sent list for this user, marks the user as having uploaded contacts, stores the user, and,
     * when the list has rows, reloads page 1 as a refresh and announces the bind. On failure it
     * shows an error toast and closes the spinner dialog.
     */
    private void uploadContactList(String str) {
        if (StringUtils.isNotEmpty(str)) {
            if (uploadCall != null) {
                uploadCall.cancel();
            }
            Map<String, Object> multipartParams = new HashMap<>();
            multipartParams.put("token", AccountManager.getInstance().getToken());
            multipartParams.put("format", "ver1");
            multipartParams.put("data", str);
            uploadCall = uploadApi.uploadContacts(str, AccountManager.getInstance().getToken(), "ver1");
            uploadCall.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object o) throws Exception {
                    onUploadSuccess((String) o);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                public void onUploadSuccess(String result) throws Exception {
                    if (uploadingDialog != null) {
                        uploadingDialog.dismiss();
                    }
                    String userSuid = "user";
                    if (AccountManager.getInstance() != null && AccountManager.getInstance().getCurrentUser() != null &&
                            StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid())) {
                        userSuid = AccountManager.getInstance().getCurrentUser().getSuid();
                    }
                    Preferences.setSharePreferenceContactUser(getContext(), userSuid, phone);
                    POUser user = AccountManager.getInstance().getCurrentUser();
                    user.setUploaded_contacts(1);
                    AccountManager.getInstance().setCurrentUser(user);
                    AccountManager.getInstance().saveUser(user);
                    // The reload and bind notices need a list that already has rows; with an empty
                    // items list only the saved flag and stored list change.
                    if (recyclerView != null && items != null && items.size() > 0) {
                        page = 1;
                        refreshing = true;
                        loadRecommend();
                        if (bindListener != null) {
                            bindListener.onContactsBound();
                        }
                        WeiboAndPhoneBindEvent weiboAndPhoneBindEvent = new WeiboAndPhoneBindEvent();
                        // recommend_phone marks the contacts bind; onUserUpdated posts
                        // recommend_weibo for the Weibo case.
                        weiboAndPhoneBindEvent.id = "recommend_phone";
                        weiboAndPhoneBindEvent.binds = true;
                        EventBus.getDefault().post(weiboAndPhoneBindEvent);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    super.onFailed(t);
                    if (getContext() != null) {
                        ToastUtils.showToast(getContext().getResources().getString(R.string.discoveryuser_post_user_error));
                    }
                    if (uploadingDialog != null) {
                        uploadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Closes the spinner first so the failure dialog is not stacked under it; used when contacts
     * could not be encrypted and when the permission is refused.
     */
    private void showBindFailDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
        failDialog = new CommonDialog(getContext(), R.style.DimEnabledDialog, R.layout.fragment_friend_bind_faile_report).create();
        View dialogView = failDialog.getContentView();
        if (dialogView != null) {
            TextView tvTitle = dialogView.findViewById(R.id.mpuser_bind_repore_title);
            TextView tvDesc = dialogView.findViewById(R.id.mpuser_bind_repore_des);
            TextView tvConfirm = dialogView.findViewById(R.id.mpuser_bind_report_confim);
            tvTitle.setText(getText(R.string.hint));
            tvDesc.setText(getText(R.string.relation_contactfriends_nothing));
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                }
            });
            failDialog.show();
        }
    }

    /**
     * Same dialog as showBindFailDialog with a different message; reached through modeFive when no
     * contact numbers were read.
     */
    private void showNoContactsDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
        }
        failDialog = new CommonDialog(getContext(), R.style.DimEnabledDialog, R.layout.fragment_friend_bind_faile_report).create();
        View dialogView = failDialog.getContentView();
        if (dialogView != null) {
            TextView tvTitle = dialogView.findViewById(R.id.mpuser_bind_repore_title);
            TextView tvDesc = dialogView.findViewById(R.id.mpuser_bind_repore_des);
            TextView tvConfirm = dialogView.findViewById(R.id.mpuser_bind_report_confim);
            tvTitle.setText(getText(R.string.hint));
            tvDesc.setText("通讯录中没有联系人");
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                }
            });
            failDialog.show();
        }
    }

    /**
     * Written on the main thread and read by the contact-reading thread; set only by
     * checkContactPermission and the permission grant callback.
     */
    private boolean permissionGranted;
    public String phone = "";
    private String contactPermission = "android.permission.READ_CONTACTS";

    @Override
    public void onUserUpdated(POUser user) {
        Logger.e("onBindSuccess");
        page = 1;
        loadRecommend();
        if (bindListener != null) {
            bindListener.onWeiboBound();
        }
        WeiboAndPhoneBindEvent weiboAndPhoneBindEvent = new WeiboAndPhoneBindEvent();
        weiboAndPhoneBindEvent.id = "recommend_weibo";
        weiboAndPhoneBindEvent.binds = true;
        EventBus.getDefault().post(weiboAndPhoneBindEvent);
    }

    /**
     * Asks for contact access through RxPermissions and reacts to the single result; a refusal
     * shows the bind-failed dialog. Exceptions while building or subscribing are swallowed.
     */
    public void requestContactPermission() {
        try {
            RxPermissions permissions = new RxPermissions(getActivity());
            permissions.request(contactPermission).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // On grant, a first-time user goes on to read and upload contacts. The posted
                    // task only refreshes an already-uploaded user's update row and redraws the
                    // list on the main thread.
                    if (aBoolean) {
                        Logger.e("RecommendUser", "获得权限");
                        permissionGranted = true;
                        if (!isContactsUploaded()) {
                            readContacts();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isContactsUploaded()) {
                                    addContactUpdateTip();
                                }
                                if (handler != null) {
                                    handler.sendEmptyMessage(modeThree);
                                }
                                if (uploadingDialog != null) {
                                    uploadingDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        showBindFailDialog();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    CommonDialog uploadingDialog = null;
    CommonDialog failDialog = null;
    /**
     * Click handler for prompt rows; the row's AddFriendTypeBean arrives as the view tag, and its
     * type picks the Weibo (0) or contacts (1) confirm dialog. With no network only a toast
     * appears. The dialog field is shared, so the latest confirm dialog replaces the reference to
     * an earlier one.
     */
    public View.OnClickListener addFriendClickListener = new View.OnClickListener() {
        CommonDialog dialog = null;

        @Override
        public void onClick(View view) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                NetworkErrorToast.show();
            } else {
                if (view.getTag() != null && view.getTag() instanceof AddFriendTypeBean) {
                    AddFriendTypeBean bean = (AddFriendTypeBean) view.getTag();
                    if (bean.type == 0) {
                        dialog = new CommonDialog(getContext(), R.style.DimEnabledDialog, R.layout.fragment_friend_bind_report).create();
                        View dialogView = dialog.getContentView();
                        if (dialogView != null) {
                            TextView tvTitle = dialogView.findViewById(R.id.mpuser_bind_repore_title);
                            TextView tvDesc = dialogView.findViewById(R.id.mpuser_bind_repore_des);
                            TextView tvCancel = dialogView.findViewById(R.id.mpuser_bind_report_cancle);
                            TextView tvConfirm = dialogView.findViewById(R.id.mpuser_bind_report_confim);
                            tvTitle.setText(getText(R.string.discoveryuser_sina_user_bind_report));
                            tvDesc.setText(getText(R.string.discovery_weibo_user_bind_report_small));
                            dialog.show();
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Checks the bind flag again at confirm time, so a user who
                                    // linked Weibo in the meantime is not routed to the bind
                                    // screen twice.
                                    if (AccountManager.getInstance().getCurrentUser().getBindSinaWeibo() == 0) {
                                        RouterCall start = new YxRouter().createRouterService(getContext(), UserRouter.class).startBindWeibo();
                                        try {
                                            start.go();
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    if (bean.type == 1) {
                        dialog = new CommonDialog(getContext(), R.style.DimEnabledDialog, R.layout.fragment_friend_bind_report).create();
                        View dialogView = dialog.getContentView();
                        if (dialogView != null) {
                            TextView tvTitle = dialogView.findViewById(R.id.mpuser_bind_repore_title);
                            TextView tvDesc = dialogView.findViewById(R.id.mpuser_bind_repore_des);
                            TextView tvCancel = dialogView.findViewById(R.id.mpuser_bind_report_cancle);
                            TextView tvConfirm = dialogView.findViewById(R.id.mpuser_bind_report_confim);
                            tvTitle.setText(getText(R.string.discoveryuser_sina_user_phone_report));
                            tvDesc.setText(getText(R.string.discovery_contact_user_bind_report_small));
                            dialog.show();
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Confirming starts the contacts flow: spinner dialog,
                                    // permission check, background read, encryption and upload.
                                    uploadContacts();
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    /**
     * Receives every posted object on the main thread and acts only on RelationEventBean, so other
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        if (event instanceof RelationEventBean) {
            updateRelation((RelationEventBean) event);
        }
    }

    /**
     * Sets relation to 1 when the event's isB is true and 0 otherwise, on every user row whose
     * suid matches, then redraws the whole list by diff. Events with no suid change nothing, and
     * any exception is swallowed.
     */
    public void updateRelation(RelationEventBean relationEventBean) {
        try {
            if(items!=null&&relationEventBean!=null&& StringUtils.isNotEmpty(relationEventBean.getSuid())){
                for (int i=0;i<items.size();i++) {
                    if(items.get(i)!=null&&items.get(i) instanceof SimpleUserBean&&
                            StringUtils.isNotEmpty(((SimpleUserBean) items.get(i)).suid)){
                        if(relationEventBean.getSuid().equals(((SimpleUserBean) items.get(i)).suid)){
                            ((SimpleUserBean) items.get(i)).relation = relationEventBean.isB()?1:0;
                        }
                    }
                }
                if(wrapperAdapter!=null){
                    wrapperAdapter.applyDiffData(items);
                }
            }
        }catch (Exception e){
        }
    }
}
