/*
 * Shows the users that one user follows, as a paged list on the shared user-list base.
 * onViewCreated builds a LoadingController over the follow container and shows it at once, and
 * retry calls requestData again. loadData binds the empty-state text, and tapping it opens a page
 * from the user-page router through the parent fragment. Each response clears items on page 1,
 * appends the batch, updates the adapter and load-more state, advances page and toggles the
 * empty-state text. Failures switch paging off and pick a network-error or load-failed overlay.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.my.PoFansBean;
import com.yixia.bridge.user.UserPageRouter;
import com.yixia.fragmentmanager.SupportPage;
import com.yixia.mpuser.R;
import com.yixia.router.router.YxRouter;
import com.yixia.widget.load.LoadingController;

import java.util.List;

public class FollowFragment extends UserListFragment {
    private RelativeLayout containerView;
    private TextView noDataView2;
    private LoadingController loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mpuser_mypage_follow_layout, container, false);
        return rootView;
    }

    @Override
    protected void loadData() {
        // noDataView2 is only assigned here, so initTitleBack needs loadData to have run before
        // any response arrives.
        noDataView2 = (TextView) findView(rootView, R.id.nodata);
        noDataView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state text starts the page supplied by the UserPageRouter
                // service, with type 0. The parent fragment must be a BaseFragment or the cast
                // below fails.
                Fragment fragment = new YxRouter().createRouterService(getActivity(), UserPageRouter.class).getPage().getV4Fragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fragment.setArguments(bundle);
                ((BaseFragment) getParentFragment()).start((SupportPage) fragment);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The container has to be found before the LoadingController is built over it.
        containerView = (RelativeLayout) findView(rootView, R.id.fragmetn_mypage_follow_container);
        ((TextView) findView(rootView, R.id.titleText)).setText("关注");
        loadingView = new LoadingController(_mActivity, containerView);
        // Unlike the fans list, the spinner is shown straight away here and is hidden by the first
        // successful response.
        loadingView.showLoading();
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData();
            }
        });
        // The superclass call comes last, after loadingView exists; both response callbacks use
        // loadingView without a null check.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseFragment getParentPage() {
        return this;
    }

    @Override
    public void requestData() {
        // Any earlier request is cancelled so its late result cannot reset or extend the list
        // after a newer one.
        if (fansRequest != null) fansRequest.cancel();
        fansRequest = userApi.getFollowing(suid, pageSize, page);
        fansRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object o) throws Exception {
                handleResult((PoFansBean) o);
            }

            public void handleResult(PoFansBean poFansBean) throws Exception {
                loadingView.hideLoading();
                if (ptrLayout != null) ptrLayout.loadEnd();
                // Page 1 is a fresh load, so earlier entries are dropped before appending.
                if (page == 1) {
                    items.clear();
                }
                List<CommonUserBean> commonUserBeans = poFansBean.getList();
                items.addAll(commonUserBeans);
                adapter.applyDiffData(items);
                // Paging continues only after a full batch. Twenty or more users enable load-more,
                // while for example 12 or 0 turn it off.
                if (items.size() > 0 && commonUserBeans.size() > 0) {
                    if (commonUserBeans.size() >= 20) {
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
                // page only advances on success, so a failure retries the same page number.
                page++;
                initTitleBack();
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (ptrLayout != null) ptrLayout.loadEnd();
                adapter.setLoadMoreEnabled(false);
                adapter.setLoadMoreShown(false);
                // With no connection the error overlay appears only when the list is empty,
                // keeping loaded users on screen. Other errors always show load-failed.
                if (throwable instanceof NetWorkInvalidException) {
                    if (CollectionUtils.isEmpty(items))
                        loadingView.showNetworkError();
                } else {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    private void initTitleBack() {
        // The empty-state text depends on isSelfPage, so the same view speaks to the owner or
        // about another user.
        if (CollectionUtils.isEmpty(items)) {
            if (!isSelfPage()) {
                noDataView2.setText("TA还没有关注的人");
                noDataView2.setVisibility(View.VISIBLE);
            } else {
                noDataView2.setText("你还没有关注的人");
                noDataView2.setVisibility(View.VISIBLE);
            }
        } else {
            noDataView2.setVisibility(View.GONE);
        }
    }

}
