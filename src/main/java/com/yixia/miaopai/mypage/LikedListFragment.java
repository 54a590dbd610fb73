/*
 * Lists the posts the current user has liked, loaded from getLikedMedias in pages of pageSize,
 * with a text shown when nothing is there. onViewInflated registers for EventBus, wires the title
 * and back button, and calls refreshData. refreshData requests only when a current user with a
 * non-empty suid exists; otherwise nothing is loaded and the list keeps its state. loadMore is
 * empty, so although page advances after each result, no later page is requested from this
 * fragment. onDestroyView releases all players and unregisters from EventBus.
 */
package com.yixia.miaopai.mypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bridge.pager.PagerSource;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.mpfeed.R;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.player.player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikedListFragment extends BaseFeedMainFragment implements PagerSource {

    /**
     * Page number for the next request. refreshData resets it to 1 and each successful result
     * increments it; results for page 1 replace the list instead of extending it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The "nodata" text view, shown when a first-page result or a failure leaves the list empty.
     */
    private TextView emptyView;
    @Override
    public void onRootTouch() {

    }

    @Override
    public void onDispatchTouch() {

    }

    @Override
    public void onViewInflated(View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        ((TextView)view.findViewById(R.id.tv_title)).setText("赞过");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PlayerManager.getInstance().releaseAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only DataSynEvent is handled; it is passed to the base class's onDataSynEvent2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        if (event instanceof DataSynEvent) {
            onDataSynEvent2((DataSynEvent) event);
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.feed_comment_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_main_liked_list;
    }

    /**
     * Cancels the inherited feedCallback before starting, so a late response from an earlier
     * request cannot land on the reset page.
     */
    @Override
    public void refreshData() {
        page = 1;
        if(feedCallback != null) {
            feedCallback.cancel();
        }

        // Requires a logged-in user with a non-empty suid; the same suid is passed as the owner of
        // the liked list.
        if(AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid())) {
            feedCallback = homeService.getLikedMedias(AccountManager.getInstance().getCurrentUser().getSuid(), page, pageSize);
            feedCallback.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object data) throws Exception {
                    onResult((HomeFeedBean) data);
                }

                // For example, when page is 1 and the result holds 5 posts, the list is cleared,
                // the 5 are added, the empty view is hidden and page becomes 2.
                public void onResult(HomeFeedBean result) throws Exception {
                    if(refreshLayout != null){
                        refreshLayout.loadEnd();
                    }
                    if(page == 1){
                        itemDataList.clear();
                    }
                    if (result != null && result.getList() != null && result.getList().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if(page == 1){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    // A null result or null list becomes an empty list, so addAll and
                    // applyDiffData still run and the adapter shows the current contents.
                    List<FeedBean> items = (result != null && result.getList() != null) ? result.getList() : new ArrayList<FeedBean>();
                    itemDataList.addAll(items);
                    recyclerAdapter.applyDiffData(itemDataList);
                    if (itemDataList.size() > 0) {
                        if(items.size() > 0){
                            recyclerAdapter.setLoadMoreEnabled(items.size() >= 10);
                            recyclerAdapter.setLoadMoreEnabled(true);
                        } else {
                            recyclerAdapter.setLoadMoreEnabled(false);
                            recyclerAdapter.setLoadMoreEnabled(true);
                        }

                    } else {
                        if(itemDataList.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        recyclerAdapter.setLoadMoreEnabled(false);
                        recyclerAdapter.setLoadMoreEnabled(true);
                    }
                    page++;
                }

                // Failure keeps whatever is already listed and shows the empty text only when the
                // list holds nothing. page is not incremented.
                @Override
                public void onFailed(Throwable ex) {
                    super.onFailed(ex);
                    Log.e("MM", "getLikedListApi onFailed" + ex.getLocalizedMessage());
                    if(refreshLayout != null) {
                        refreshLayout.loadEnd();
                    }
                    if(itemDataList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    public int resolveTitleBarId() {
        return 0;
    }

    /**
     * Returns this fragment itself as the pager page for PagerSource.
     */
    @Override
    public ManagedFragment getPager() {
        return this;
    }

    @Override
    public void onSelectedPageChanged(int oldSelectedIndex, int currentSelectedIndex) {

    }

}
