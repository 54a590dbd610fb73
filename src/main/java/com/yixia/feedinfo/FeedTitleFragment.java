/*
 * Shows one feed item in a list under a title bar whose back button pops the fragment. The item
 * comes ready-made from the "feedbean" argument or, failing that, is fetched through FeedInfoApi
 * using the "smid" argument. Both paths put it at the front of the adapter and refresh it. There
 * is no paging: refreshData turns off load-more and loadMore does nothing.
 */
package com.yixia.feedinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;

import java.util.ArrayList;
import java.util.List;

public class FeedTitleFragment extends BaseFeedMainFragment {
    private ImageView backButton;
    private RequestManager netClient2;
    private FeedInfoApi feedApi;

    @Override
    public int resolveTitleBarId() {
        return com.yixia.mpfeed.R.layout.mp_feedonly_title_layout;
    }

    @Override
    public void refreshData() {
        // Only turns off load-more; the single item is never reloaded here.
        recyclerAdapter.setLoadMoreEnabled(false);
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void onViewInflated(View view, @Nullable Bundle savedInstanceState) {
        backButton = (ImageView) view.findViewById(com.yixia.mpfeed.R.id.mp_feed_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        // feedApi is set only here, so loadFeed works only after the view has been inflated.
        netClient2 = NetServiceFactory.getInstance();
        feedApi = netClient2.create(FeedInfoApi.class);
        // A FeedBean argument takes precedence over smid; with neither, or with no activity
        // attached, the list stays empty.
        if (null != getActivity() && null != getArguments() && null != getArguments().getSerializable("feedbean") && getArguments().getSerializable("feedbean") instanceof FeedBean) {
            FeedBean feedBean = null;
            Bundle args = getArguments();
            if (null != args && args.getSerializable("feedbean") instanceof FeedBean) {
                feedBean = (FeedBean) args.getSerializable("feedbean");
            }
            if (null != feedBean) {
                List<FeedBean> list = new ArrayList<>();
                list.add(feedBean);
                addItemsAtFront(list);
                refreshAdapterData();
            }
        } else if (null != getActivity() && null != getArguments() && StringUtils.isNotEmpty(getArguments().getString("smid"))) {
            loadFeed(getArguments().getString("smid"));
        }

    }

    @Override
    public void onPageVisible() {

    }

    @Override
    public void onPageInvisible() {

    }

    @Override
    public void onSelectedPageChanged(int oldPage, int newPage) {

    }

    @Override
    public void onRootTouch() {
    }

    @Override
    public void onDispatchTouch() {
    }

    /**
     * The request runs asynchronously. Start, failure, cancel and end are all ignored, so a failed
     * fetch leaves the list empty with no message.
     */
    public void loadFeed(String oid) {
        feedApi.fetchFeed(oid).enqueue(new NetCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(Throwable t) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onComplete(Object result) throws Exception {
                handleFeed((FeedBean) result);
            }

            // A null result is skipped; otherwise the item is added at the front and the adapter
            // is refreshed, the same steps as the argument path.
            public void handleFeed(FeedBean feedBean) throws Exception {
                if (null != feedBean) {
                    List<FeedBean> list = new ArrayList<>();
                    list.add(feedBean);
                    FeedTitleFragment.this.addItemsAtFront(list);
                    FeedTitleFragment.this.refreshAdapterData();
                }
            }
        });
    }


}
