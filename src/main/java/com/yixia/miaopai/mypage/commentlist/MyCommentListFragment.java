/*
 * Lists the comments of the user whose suid arrives in the "suid" argument, fetching them page by
 * page through FeedApi.getCommentList into items. A LoadMoreAdapter wraps a CommentReplyAdapter
 * and calls loadData when the footer is reached. CommentActionListener mutates items and the like,
 * unlike and delete request handles from outside. Loading starts from page 1 both in onViewCreated
 * and again when a parent calls attachTo, and each new load cancels the previous list request.
 */
package com.yixia.miaopai.mypage.commentlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.comment.commentlist.CommentList;
import com.yixia.bridge.pager.PagerAttacher;
import com.yixia.bridge.pager.ViewClickListener;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.mpuser.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.mine.decoration.GridSpacingDecoration;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCommentListFragment extends BaseFragment implements PagerAttacher {

    RecyclerView recyclerView;
    /**
     * Shared with CommentActionListener, which casts every entry to FeedCommentExt, so only such
     * entries may be added here.
     */
    protected List<BaseItemData> items = new ArrayList<>();
    protected LoadMoreAdapter adapter;
    /**
     * Set by setListener and called with rootView each time the fragment becomes visible.
     */
    private ViewClickListener parentCallback;
    private View rootView;
    CommentApi commentActionApi;
    protected FeedApi userApi;
    protected RequestManager requestFactory;
    /**
     * The single in-flight page request; it is cancelled before each new load and when the view is
     * destroyed.
     */
    protected Call<CommentList> listRequest;
    /**
     * Next page to request; it goes up after every successful reply, including empty ones.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;
    /**
     * Stays null when no arguments were given.
     */
    private String suid;
    Call<String> unlikeRequest;
    Call<String> likeRequest;
    Call<String> deleteRequest;
    /**
     * Set only by attachTo; while it is null, the finished load cannot end a pull-to-refresh.
     */
    private MpPtrFrameLayout refreshLayout;
    private TextView emptyView;

    public com.yixia.videoeditor.comment.listener.CommentActionListener actionListener = new CommentActionListener(this);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.nodata);
        // Pull-to-refresh is disabled when the layout has the feed_home_ptr container.
        if (view.findViewById(R.id.feed_home_ptr) != null) {
            MpPtrFrameLayout homePtr = view.findViewById(R.id.feed_home_ptr);
            homePtr.setPtrEnable(false);
        }

        if (getArguments() != null) {
            suid = getArguments().getString("suid");
        }
        requestFactory = NetServiceFactory.getInstance();
        userApi = requestFactory.create(FeedApi.class);
        commentActionApi = requestFactory.create(CommentApi.class);

        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));

        //设置布局
        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        CommentReplyAdapter commentReplyAdapter = new CommentReplyAdapter(actionListener);
        adapter = new LoadMoreAdapter(commentReplyAdapter);
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the first reply shows a full page.
        adapter.setLoadMoreShown(false);
        adapter.setLoadMoreEnabled(false);

        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        // Resetting to 1 makes the first reply clear items before filling them.
        pageNo = 1;
        loadData();
    }

    @Override
    public void setListener(ViewClickListener viewClickListener) {
        this.parentCallback = viewClickListener;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        PlayerManager.getInstance().releaseAll();
        // rootView is null until onCreateView has run.
        if (parentCallback != null && rootView != null) {
            parentCallback.onViewClick(rootView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mpuser_mypage_my_comment_list, container, false);
        return rootView;
    }

    private void loadData() {
        if (listRequest != null) {
            listRequest.cancel();
        }
        listRequest = userApi.getCommentList(suid, pageNo, pageSize);
        listRequest.enqueue(new ResultCallback<CommentList>() {
            @Override
            public void onComplete(CommentList bean) throws Exception {
                // On page 1 the list is replaced instead of extended.
                if (pageNo == 1) {
                    items.clear();
                }
                if (bean != null && bean.list.size() > 0) {
                    items.addAll(bean.list);
                    adapter.applyDiffData(items);
                    emptyView.setVisibility(View.GONE);
                    // With pageSize 20, a reply of 20 turns load-more on and a reply of 12 turns
                    // it off; both conditions test the same threshold.
                    adapter.setLoadMoreShown(bean.list.size() >= pageSize);
                    adapter.setLoadMoreEnabled(!(bean.list.size() < pageSize));
                } else {
                    adapter.setLoadMoreShown(false);
                    adapter.setLoadMoreEnabled(false);
                    // An empty later page keeps what is already shown; the empty view appears only
                    // when nothing has been loaded.
                    if (items.size() == 0) {
                        adapter.applyDiffData(items);
                        showEmptyView();
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.loadEnd();
                }
                // The page counter advances even after an empty reply, so the next load asks for
                // the following page.
                pageNo++;
            }
        });
    }

    /**
     * 展示缺省视图
     */
    private void showEmptyView() {
        // The view is shown first, and its text is left unchanged when nobody is signed in or
        // either suid is empty.
        emptyView.setVisibility(View.VISIBLE);
        if (AccountManager.getInstance().getCurrentUser() != null) {
            String currentUserSuid = AccountManager.getInstance().getCurrentUser().getSuid();
            if (!StringUtils.isNotEmpty(suid) || !StringUtils.isNotEmpty(currentUserSuid))
                return;
            // The text depends on whether the listed user is the signed-in user or someone else.
            if (suid.equals(currentUserSuid)) {
                emptyView.setText(getContext().getString(R.string.my_page_no_comment_me));
            } else {
                emptyView.setText(getContext().getString(R.string.my_page_no_comment_ta));
            }
        }

    }

    @Override
    public ManagedFragment getPager() {
        return this;
    }

    @Override
    public void attachTo(ViewGroup scrollableLayout) {
        // The scrollable layout must be an MpPtrFrameLayout, or this cast throws
        // ClassCastException.
        refreshLayout = (MpPtrFrameLayout) scrollableLayout;
        // A reload from page 1 here cancels any load still pending from onViewCreated.
        pageNo = 1;
        loadData();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        PlayerManager.getInstance().releaseAll();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a late reply from touching views after they are destroyed, and clearing
        // the handle keeps it from being cancelled twice.
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        super.onDestroyView();
    }
}
