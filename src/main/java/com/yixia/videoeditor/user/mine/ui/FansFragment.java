/*
 * Shows the fans of one user as a paged list inside the shared user-list base. A LoadingController
 * overlays the fans container and its retry button calls requestData again. Each requestData call
 * fetches one page of fans for suid. On success the page is merged into items and pushed to the
 * adapter, then page advances and the empty-state text is updated. On failure paging is switched
 * off and an error overlay is chosen based on the error type and whether any fans are already
 * shown.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.my.PoFansBean;
import com.yixia.mpuser.R;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.load.LoadingController;

import java.util.List;

public class FansFragment extends UserListFragment {
    private LoadingController loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mpuser_mypage_fans_layout, container, false);
        // The local variable hides the rootView field. The loading overlay is attached to the
        // inner fans container, while the whole inflated layout is what gets returned.
        ViewGroup rootView = (ViewGroup) this.rootView.findViewById(R.id.mpuser_fans_rootview);
        loadingView = new LoadingController(getActivity(), rootView);
        // The overlay starts hidden, and onStart shows it only for a first-page load with no items
        // yet.
        loadingView.hideLoading();
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData();
            }
        });
        return this.rootView;
    }

    @Override
    protected void loadData() {
        View backView = findView(rootView, R.id.title_back);
        if (null != backView) {
            // The fragment itself handles the back click, so the back view needs no separate
            // listener.
            backView.setOnClickListener(this);
        }
        TextView titleText = (TextView) findView(rootView, R.id.titleText);
        if (null != titleText) {
            titleText.setText("粉丝");
        }
    }


    @Override
    protected BaseFragment getParentPage() {
        return this;
    }

    @Override
    public void requestData() {
        // Any in-flight page request is cancelled first, so a late response from an older call
        // cannot clear or append to the list out of order.
        if (fansRequest != null) fansRequest.cancel();
        fansRequest = userApi.getFans(suid, pageSize, page);
        fansRequest.enqueue(new ResultCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // Later pages and refreshes over existing data do not show the full-screen
                // spinner; only the very first empty load does.
                if (page == 1 && items.size() <= 0 && loadingView != null) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (ptrLayout != null) ptrLayout.loadEnd();
                adapter.setLoadMoreEnabled(false);
                adapter.setLoadMoreShown(false);
                // A lost connection shows the network-error overlay only when nothing is listed,
                // so fans already loaded stay visible. Any other failure shows the load-failed
                // state even when items exist.
                if (throwable instanceof NetWorkInvalidException) {
                    if (items == null || items.size() <= 0) {
                        loadingView.showNetworkError();
                    }
                }else {
                    loadingView.showLoadFailed();
                }
            }

            @Override
            public void onComplete(Object o) throws Exception {
                handleResult((PoFansBean) o);
            }

            public void handleResult(PoFansBean poFansBean) throws Exception {
                if (ptrLayout != null) ptrLayout.loadEnd();
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                // Page 1 means a fresh load, so old entries are dropped before the new batch is
                // appended.
                if (page == 1) {
                    items.clear();
                }
                List<CommonUserBean> list = poFansBean.getList();
                items.addAll(list);
                adapter.applyDiffData(items);
                // Load-more stays on only when this batch was full. For example, 20 returned users
                // enable it, while 7 or 0 disable it, so a short batch ends paging.
                if (items.size() > 0 && list.size() > 0) {
                    if (list.size() >= 20) {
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
                // The counter only advances after a successful response, so a failed load retries
                // the same page.
                page++;
                initTitleBack();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Any video playback is released whenever this list becomes visible.
        PlayerManager.getInstance().releaseAll();
    }

    /**
     * Uses the inherited noDataView, showing wording for the viewer's own list or for someone
     * else's when no fans are loaded.
     */
    private void initTitleBack() {
        if (CollectionUtils.isEmpty(items)) {
            this.noDataView.setText(isSelfPage() ? "你还没有粉丝呦~" : "Ta还没有粉丝呦~");
            this.noDataView.setVisibility(View.VISIBLE);
        } else {
            this.noDataView.setVisibility(View.GONE);
        }
    }
}
