/*
 * Shows one post in the shared feed list. The post comes either from a FeedBean passed in the
 * arguments or from a fetch by smid. onViewInflated reads the arguments, builds the loading
 * controller and the error panel, then either shows the passed bean at once or calls refreshData.
 * refreshData clears the list and runs onCloseClick, which requests getMediaInfo; its callback
 * fills the list through showFeed or shows the network, server-message or load-failed state.
 * Delete and EventBus events pop the fragment when its post is deleted or patch the loaded bean's
 * comments, relation and collected flag.
 */
package com.yixia.miaopai.mypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.load.LoadingController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Whether the feedBean field is null decides two things: whether playback is scheduled after a
 * fetch, and whether players are released when the fragment is hidden.
 */
public class FeedDetailFragment extends BaseFeedMainFragment implements FeedDeleteManager.DeleteCallbackListener {
    /**
     * Id of the post on screen. getMediaInfo fetches by it and onDeleteResult compares against it;
     * when a bean is passed in, it is taken from that bean.
     */
    private String smid;
    private ImageView backButton;
    private TextView titleView, errorMessageView;
    /**
     * Set only from the "feedBean" argument. It stays null when the post is fetched, because
     * showFeed never assigns it.
     */
    private FeedBean feedBean;
    private int position;
    /**
     * The in-flight getMediaInfo call. It is cancelled before each new request and in
     * onDestroyView, so only the latest callback updates the views.
     */
    private Call<FeedBean> feedRequest;
    private RequestManager apiClient;
    private FeedApi feedService;
    private LinearLayout errorView;
    private LoadingController loadingView;

    /**
     * Builds the views and reads the arguments before choosing between the passed bean and a
     * fetch, so smid is set before any request uses it.
     */
    @Override
    public void onViewInflated(View view, @Nullable Bundle savedInstanceState) {
        feedAdapter.setMode(DeliverConstants.Code.PAGE_FEED_DETAIL);
        backButton = (ImageView) view.findViewById(R.id.mp_feed_discovery_back);
        ViewGroup rootView = (ViewGroup) view.findViewById(R.id.feed_root_view);
        if (feedAdapter != null) {
            feedAdapter.setDetailMode(true);
        }
        // The controller is attached to the same root view as the error panel; it starts hidden
        // until a request's onStart shows it.
        loadingView = new LoadingController(getActivity(), rootView);
        loadingView.hideLoading();
        // Retry runs the same getMediaInfo request again for the current smid.
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                onCloseClick();
            }
        });
        if (getContext() != null) {
            // Inflated without attaching and then added by hand, so the panel sits inside rootView
            // but stays GONE until a server error message needs it.
            errorView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.feed_media_loaderror_layout, rootView, false);
            if (errorView != null) {
                errorMessageView = (TextView) errorView.findViewById(R.id.mp_feed_detail_msg);
            }
        }
        rootView.addView(errorView);
        errorView.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        apiClient = NetServiceFactory.getInstance();
        feedService = apiClient.create(FeedApi.class);
        titleView = (TextView) view.findViewById(R.id.titleText);
        titleView.setText("帖子详情");
        // Reads the argument keys "smid", "position" and "feedBean"; when "position" is missing,
        // getInt gives 0.
        if (getArguments() != null) {
            smid = getArguments().getString("smid");
            position = getArguments().getInt("position");
            feedBean = (FeedBean) getArguments().getSerializable("feedBean");
        }
        // With neither an id nor a bean there is nothing to show, so the fragment pops. The return
        // also skips the delete and EventBus registration further down.
        if (StringUtils.isEmpty(smid) && feedBean == null) {
            pop();//空值返回
            return;
        }
        pageCount = position;
        // With only an id, the post is fetched. With a bean, it is shown directly and
        // refreshLayout.loadEnd is called, because no request will end the refresh.
        if (feedBean == null) {
            refreshData();
        } else {
            if ( feedBean != null ) {
                // Taken from the bean so that delete events and refetches use the same id as the
                // shown post.
                smid = feedBean.getSmid();
                showFeed(feedBean);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            refreshLayout.loadEnd();
        }
        FeedDeleteManager.getInstance().register(this);
        // Pull-to-refresh is turned off for this single-post page.
        refreshLayout.setPtrEnable(false);
        EventBus.getDefault().register(this);
    }

    /**
     * Refresh and load-more both clear or keep the list and then request the same post again.
     */
    @Override
    public void refreshData() {
        if (itemDataList != null) {
            itemDataList.clear();
        }
        onCloseClick();
    }

    @Override
    public void loadMore() {
        onCloseClick();
    }

    @Override
    public int resolveTitleBarId() {
        return R.layout.mpfeed_include_title;
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onSelectedPageChanged(int oldSelectedIndex, int currentSelectedIndex) {
    }

    /**
     * Wraps the one bean in a list and puts it at the front of the adapter data. Load-more is
     * turned off because the page holds a single post.
     */
    private void showFeed(FeedBean bean) {
        List items = new ArrayList<>();
        items.add(bean);
        //添加元素
        addItemsAtFront(items);
        refreshAdapterData();
        recyclerAdapter.setLoadMoreEnabled(false);
        recyclerAdapter.setLoadMoreEnabled(false);
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        // This checks the field, not the parameter. Playback is scheduled 500 ms later only when
        // the post was fetched here; a bean passed in the arguments does not start playing.
        if (feedBean == null) {
            schedulePlay(500);//延时播放视频
        }
    }

    /**
     * Cancels any pending request, then enqueues getMediaInfo(smid); onStart, onComplete and
     * onFailed below drive the loading and error views.
     */
    public void onCloseClick() {
        if (feedRequest != null)
            feedRequest.cancel();
        feedRequest = feedService.getMediaInfo(smid);
        feedRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object data) throws Exception {
                onResult((FeedBean) data);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingView != null) {
                    loadingView.showLoading();
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }

            // A null result leaves the list unchanged and only hides the loading view. Every path
            // ends the refresh layout's loading state.
            public void onResult(FeedBean result) throws Exception {
                if (result != null) {
                    showFeed(result);
                } else {
                    recyclerAdapter.setLoadMoreEnabled(false);
                    recyclerAdapter.setLoadMoreEnabled(false);
                    loadingView.hideLoading();
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                refreshLayout.loadEnd();

            }

            @Override
            public void onFailed(Throwable ex) {
                if (ex instanceof NetWorkInvalidException) {
                    loadingView.showNetworkError();
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                } else {//后台返回错误提示信息
                    if (ex != null && ex instanceof ApiException && StringUtils.isNotEmpty(((ApiException) ex).getMsg())) {
                        loadingView.hideLoading();
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                            errorMessageView.setText(((ApiException) ex).getMsg());
                        }
                    } else {
                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                        loadingView.showLoadFailed();
                    }
                }
                refreshLayout.loadEnd();
            }
        });
    }

    /**
     * The post is matched by id only; position is not used. A successful delete of this post
     * closes the page.
     */
    @Override
    public void onDeleteResult(int position, String smId, boolean success) {
        //判断当前帖子是否被删除
        if (success && smid.equals(smId)) {
            pop();
        }
    }

    /**
     * Runs on the main thread. It takes Object so that one subscriber receives every posted type
     * and dispatches by instanceof.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        if (event instanceof DataSynEvent) {
            onDataSynEvent2((DataSynEvent) event);
        } else if (event instanceof FollowComment) {
            FollowComment followComment = (FollowComment) event;
            if (recyclerView != null && itemDataList != null) {
                for (int i = 0; i < itemDataList.size(); i++) {
                    BaseItemData homeFeed = itemDataList.get(i);
                    if (homeFeed instanceof FeedBean) {
                        FeedBean feedBean = ((FeedBean) homeFeed);
                        // Only the item whose smid equals the event's smid gets the friend comment
                        // added or removed, and the adapter is refreshed after each match.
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
        } else if (event instanceof RelationEventBean) {
            if (event != null && recyclerView != null && itemDataList != null) {
                RelationEventBean relationEventBean = (RelationEventBean) event;
                for (int i = 0; i < itemDataList.size(); i++) {
                    FeedBean feedBean = (FeedBean) itemDataList.get(i);
                    if (feedBean != null && feedBean.getUser() != null) {
                        // Every item whose user suid equals the event's suid gets relation 1 when
                        // isB() is true and 0 otherwise.
                        if (relationEventBean.getSuid().equals(feedBean.getUser().getSuid())) {
                            feedBean.getUser().setRelation(relationEventBean.isB() ? 1 : 0);
                        }

                    }
                }
            }
        } else if (event instanceof CollectionEventBean) {
            updateCollectedState((CollectionEventBean) event);
        }
    }

    /**
     * Sets collected to 1 or 0 on each FeedBean whose smid matches the event. Only the bean fields
     * change; this method does not refresh the adapter.
     */
    protected void updateCollectedState(CollectionEventBean event) {

        if (event != null && recyclerView != null && itemDataList != null) {
            for (int i = 0; i < itemDataList.size(); i++) {
                BaseItemData homeFeed = itemDataList.get(i);
                if (homeFeed instanceof FeedBean) {
                    FeedBean feedBean = ((FeedBean) homeFeed);
                    if (feedBean != null && event.getSmid().equals(feedBean.getSmid())) {
                        feedBean.setCollected(event.isB() ? 1 : 0);
                    }
                }
            }
        }
    }

    /**
     * The pending request is cancelled before teardown, then the delete and EventBus listeners
     * registered in onViewInflated are removed.
     */
    @Override
    public void onDestroyView() {
        if (feedRequest != null)
            feedRequest.cancel();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        FeedDeleteManager.getInstance().unregister(this);
    }

    @Override
    public void onRootTouch() {
    }

    @Override
    public void onDispatchTouch() {
    }

    /**
     * Players are released only in the fetched-post case, the same case that schedules playback in
     * showFeed.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (feedBean == null)
            PlayerManager.getInstance().releaseAll();
    }

}
