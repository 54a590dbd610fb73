/*
 * Shows a paged list of the users who liked a media item identified by the "suid" argument, with
 * pull-to-refresh, a load-more footer and retry on failure. onViewCreated sets things up in order:
 * loading view, EventBus, arguments, request client, list, refresh layout, then the first page.
 * loadFirstPage resets pageIndex and replaces items, while loadMore appends and advances it. items
 * is the single list fed to the adapter through applyDiffData. Relation changes from a row
 * callback or an EventBus event update entries of items in place and refresh the matching rows.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.home.PostsLikedBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.utils.RelationHelper;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.videoeditor.home.adapter.HomeLikedAdapter;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.widget.load.LoadingController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赞播放页Fragment
 */

public class LikedPlayFragment extends TitleBarFragment {

    protected RequestManager requestManager;
    protected FeedApi likedApi;
    /**
     * The next page to request: 1 after a reset, and raised by one after each page that returns
     * data.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Backs the adapter. When metaType is 1 an inserted header sits at index 0, so user rows start
     * at index 1.
     */
    public List<BaseItemData> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private HomeLikedAdapter likedAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private BaseLinearLayoutManager layoutManager;
    private MpPtrFrameLayout ptrLayout;
    private Call<PostsLikedBean> likedRequest;
    private View likedRootView;
    private LoadingController loadingViewHelper;
    /**
     * viewsCount, likedCount, metaType and suid are all read once from the arguments in
     * readArguments.
     */
    private int viewsCount;
    private long likedCount;
    private int metaType;
    private String suid;
    private ImageView goBackIv;
    private TextView titleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_liked_play;
    }

    @Override
    protected void initView() {
        goBackIv = (ImageView)mRootView.findViewById(R.id.go_back_iv);
        goBackIv.setOnClickListener(backClickListener);
        titleTv = (TextView)mRootView.findViewById(R.id.play_liked_title_tv);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view comes first so failures can show their states. Arguments precede the
        // request because suid is sent, and the list and refresh layout precede loadFirstPage
        // because its callbacks use loadMoreAdapter and ptrLayout.
        initLoadingView(view);
        // EventBus throws on a second registration of the same subscriber; unregistering happens
        // only in onDestroy, so a recreated view would register again without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readArguments();
        initRequestClient();
        initRecyclerView(view);
        initPtrLayout();
        loadFirstPage();
    }

    private void initLoadingView(View view) {
        likedRootView = view.findViewById(R.id.liked_root_view);
        loadingViewHelper = new LoadingController(getActivity(), (ViewGroup) likedRootView);
        loadingViewHelper.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry restarts from page 1 with the loading state shown.
                loadingViewHelper.showLoading();
                loadFirstPage();
            }
        });
        loadingViewHelper.showLoading();
    }

    /**
     * Without arguments the defaults stay: metaType 0, suid null and the title unchanged. metaType
     * 1 selects the views-and-likes title and, later, the header row.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewsCount = bundle.getInt("views_count");
            likedCount = bundle.getLong("liked_count");
            metaType = bundle.getInt("metaType");
            suid = bundle.getString("suid");
            if (metaType == 1) {
                titleTv.setText("浏览和点赞次数");
            } else {
                titleTv.setText("谁点了赞");
            }
        }
    }

    private void initRequestClient() {
        requestManager = NetServiceFactory.getInstance();
        likedApi = requestManager.create(FeedApi.class);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.feed_liked_play_recyclerview);

        likedAdapter = new HomeLikedAdapter();
        likedAdapter.setup(this, relationChangeListener);

        // Wraps the liked adapter with loading and end footers, hidden until the first page
        // decides whether paging applies.
        loadMoreAdapter = new LoadMoreAdapter(likedAdapter);
        loadMoreAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        loadMoreAdapter.setLoadMoreShown(false);

        layoutManager = new BaseLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(loadMoreAdapter);

        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void initPtrLayout() {
        ptrLayout = (MpPtrFrameLayout)mRootView.findViewById(R.id.feed_liked_play_ptr);
        // Only load is used, so a pull reloads page 1 and replaces the list.
        ptrLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void loadBefore() {

            }

            @Override
            public void load() {
                loadFirstPage();
            }

            @Override
            public void loadAfter() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests made through requestManager are cancelled because their callbacks touch
        // views that are now gone.
        requestManager.cancelAll();
    }

    /**
     * 第一页数据
     */
    private void loadFirstPage() {

        // First-page and next-page loads share likedRequest, so a refresh cancels a pending next
        // page and the reverse, leaving one request in flight.
        if(likedRequest != null){
            likedRequest.cancel();
        }
        pageIndex = 1;
        likedRequest = likedApi.getMediaLikedUsers(suid, pageIndex, pageSize);
        likedRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object object) throws Exception {
                handleFirstPage((PostsLikedBean)object);
            }

            @Override
            public void onFailed(Throwable t) {
                // Footer and refresh end and the loading view hides. An error page appears only
                // while items is empty, network errors get the network view and others the
                // load-failed view, and an existing list stays visible.
                super.onFailed(t);
                loadMoreAdapter.setLoadMoreShown(false);
                ptrLayout.loadEnd();
                loadingViewHelper.hideLoading();
                if(t instanceof NetWorkInvalidException) {//网络异常
                    if(items != null && items.size() == 0){
                        loadingViewHelper.showNetworkError();
                    }
                } else {
                    if(items!= null && items.size() == 0) {
                        loadingViewHelper.showLoadFailed();
                    }
                }
            }

            // After the first page pageIndex is 2. Example: 20 users with metaType 1 give 21
            // items, so the load-more footer is shown.
            public void handleFirstPage(PostsLikedBean postsLikedBean) throws Exception {
                loadingViewHelper.hideLoading();
                List<PostsLikedBean.PostsLikedList> postsLikedLists = postsLikedBean.getList();
                addHeaderItem(postsLikedBean, postsLikedLists);
                replaceItems(postsLikedLists);
                refreshAdapter();
                updateLoadMoreState();
                ptrLayout.loadEnd();
                pageIndex++;
                Log.e("123", "c");
            }
        });
    }

    /**
     * For metaType 1 a synthetic row carrying viewsCount and likedCount is put at index 0 of the
     * response list itself, shifting every user row by one.
     */
    private void addHeaderItem(PostsLikedBean postsLikedBean, List<PostsLikedBean.PostsLikedList> postsLikedLists) {
        if (metaType == 1) {
            PostsLikedBean.PostsLikedList headerItem = postsLikedBean.new PostsLikedList();
            headerItem.setLikedPlayCount(viewsCount);
            headerItem.setmLikedCount(likedCount);
            postsLikedLists.add(0, headerItem);
        }
    }


    /**
     * 加载下一页
     */
    private void loadMore() {
        // Requests the current pageIndex without resetting it; pageIndex only advances when the
        // page returns data.
        if(likedRequest != null){
            likedRequest.cancel();
        }
        likedRequest = likedApi.getMediaLikedUsers(suid, pageIndex, pageSize);
        likedRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object object) throws Exception{
                handleNextPage((PostsLikedBean)object);
            }

            public void handleNextPage(PostsLikedBean postsLikedBean) throws Exception {
                // A null response leaves the list, pageIndex and footer untouched.
                if(postsLikedBean != null) {
                    List<PostsLikedBean.PostsLikedList> postsLikedLists = postsLikedBean.getList();
                    // A non-empty page is appended and pageIndex advances. An empty page is taken
                    // as the end and passes false, false to the footer.
                    if (postsLikedLists != null && postsLikedLists.size() > 0) {
                        appendItems(postsLikedLists);
                        refreshAdapter();
                        pageIndex++;
                        loadMoreAdapter.setLoadMoreState(true, true);
                    } else {
                        loadMoreAdapter.setLoadMoreState(false, false);
                    }
                }
            }
        });
    }

    protected void replaceItems(List<? extends BaseItemData> itemDatas) {
        if (items != null) {
            items.clear();
        }
        // Clear then insert keeps the same list object that the adapter diffs against.
        items.addAll(0, itemDatas);
    }

    protected void appendItems(List<? extends BaseItemData> itemDatas) {
        items.addAll(itemDatas);
    }

    protected void refreshAdapter() {
        if(loadMoreAdapter != null) {
            // The same items list is passed every time; the adapter diffs it against what it
            // shows.
            loadMoreAdapter.applyDiffData(items);
        }
    }


    private void updateLoadMoreState() {
        // More than 10 items shows and enables the footer, and the header row counts toward the
        // 10. Example: a header plus 5 users gives 6 items, so the footer stays hidden.
        if (items != null && items.size() > 10) {
            loadMoreAdapter.setLoadMoreShown(true);
            loadMoreAdapter.setLoadMoreEnabled(true);
        } else {
            loadMoreAdapter.setLoadMoreShown(false);
        }
    }


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pop();
        }
    };

    private RelationHelper.RelationCallback relationChangeListener = new RelationHelper.RelationCallback() {
        @Override
        public void onRelationResult(int position, String suid, int system_relation) {
            // position is used directly as an index into items, so the adapter's positions must
            // match the list, header included.
            PostsLikedBean.PostsLikedList mLikedItem = (PostsLikedBean.PostsLikedList) items.get(position);
            mLikedItem.setRelation(system_relation);
            loadMoreAdapter.notifyItemChanged(position);
        }
    };

    /**
     * Receives every posted object on the main thread and acts only on RelationEventBean. It sets
     * relation 1 or 0 from isB on each row whose non-empty suid equals the event's, so duplicates
     * are all updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object object) {
        if (object instanceof RelationEventBean) {
            RelationEventBean synEvent = (RelationEventBean)object;
            if(items != null && items.size() > 0){
                for(int i = 0; i < items.size();i++){
                    if (items.get(i) instanceof PostsLikedBean.PostsLikedList) {
                        PostsLikedBean.PostsLikedList mLikedItem = ( PostsLikedBean.PostsLikedList) items.get(i);
                        if(mLikedItem != null && StringUtils.isNotEmpty(mLikedItem.getSuid()) && mLikedItem.getSuid().equals(synEvent.getSuid())) {
                            mLikedItem.setRelation(synEvent.isB() ? 1 : 0);
                            loadMoreAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onViewCreated; clearing items drops the rows held after
        // the view is gone.
        EventBus.getDefault().unregister(this);
        items.clear();
    }
}
