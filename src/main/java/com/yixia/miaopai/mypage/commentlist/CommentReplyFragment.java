/*
 * Shows one comment with its replies. The commenter goes in a header bar with a follow button, and
 * the list holds a media/comment header item followed by the replies. onViewCreated reads the
 * comment and media ids, the commenter and a timestamp from the arguments, creates the network
 * services, wires the header and the load-more list, and then fetches page 1. loadComments appends
 * pages into the shared items list. The like and unlike handlers edit that same list in place
 * before sending their requests through CommentApi, so the services created in onViewCreated must
 * exist before any load or like runs.
 */
package com.yixia.miaopai.mypage.commentlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.feed.comment.commentlist.CommentDetail;
import com.yixia.bean.feed.comment.commentlist.CommentDetailMediaInfo;
import com.yixia.miaopai.detailv2.view.DetailHeaderViewV2;
import com.yixia.mpfeed.R;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.login.core.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论相关回复信息
 */
public class CommentReplyFragment extends BaseFragment {

    /**
     * These argument keys, plus the literal "time" read below, are the same keys
     * CommentListViewHolder writes into the bundle it builds.
     */
    private static final String KEY_SMID = "smid";
    private static final String KEY_SCMTID = "scmtId";
    private static final String KEY_FROM_USER = "fromUser";
    private CommentListAdapter commentProvider;

    private DetailHeaderViewV2 headerView;
    private RecyclerView replyRecyclerView;
    private String scmtId;
    private String smid;
    private CommentUser fromUser;
    private long createdTime;
    protected FeedApi homeService;
    protected RequestManager requestManager;

    /**
     * The single backing list for the adapter: loadComments rebuilds or extends it, and
     * onLike/onUnlike mutate its entries and push it back to the adapter.
     */
    List<BaseItemData> items = new ArrayList<>();
    /**
     * Paging is 1-based; the value is only advanced after a non-null page arrives, so it always
     * names the next page to request.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Kept so that a newer load can cancel a request still in flight.
     */
    protected Call<CommentDetail> commentCall;

    LoadMoreAdapter adapter;

    private BaseLinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpuser_mypage_comment_replay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            scmtId = getArguments().getString(KEY_SCMTID);
            smid = getArguments().getString(KEY_SMID);
            fromUser = (CommentUser) getArguments().getSerializable(KEY_FROM_USER);
            createdTime = getArguments().getLong("time");
        }
        requestManager = NetServiceFactory.getInstance();
        homeService = requestManager.create(FeedApi.class);
        // Both services come from the same RequestManager; loadComments and the like handlers use
        // them later, so they must be assigned before the first load below.
        commentService = requestManager.create(CommentApi.class);
        headerView = (DetailHeaderViewV2) view.findViewById(R.id.comment_detail_header);
        replyRecyclerView = (RecyclerView) view.findViewById(R.id.mReplyRecyclerView);
        headerView.getV_Collect().setVisibility(View.GONE);
        headerView.getV_More().setVisibility(View.GONE);
        headerView.setIsWhite(true);
        // fromUser comes from the arguments, and its relation is written back by the follow
        // callback, so the header and later follow clicks share the same state.
        headerView.bindUserInfo(false, fromUser.getRelation(), fromUser.getNick(), fromUser.getSuid(), fromUser.getAvatar(), createdTime);
        // actionListener is a field initializer, so it already exists when the fragment's view is
        // created and can be handed to the list adapter here.
        commentProvider = new CommentListAdapter(actionListener);
        adapter = new LoadMoreAdapter(commentProvider);
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout,R.layout.mpuilibs_loadend_view_layout);
        layoutManager = new BaseLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        replyRecyclerView.setLayoutManager(layoutManager);
        // Load-more starts hidden and disabled; when triggered, the listener calls loadComments
        // with the current pageIndex, which requests the next page.
        adapter.setLoadMoreShown(false);
        adapter.setLoadMoreEnabled(false);
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 触发自动加载动作
                loadComments();
            }
        });
        replyRecyclerView.setAdapter(adapter);
        headerView.setCallBack(new DetailHeaderViewV2.HeaderCallback() {
            @Override
            public void onBackClick() {
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }

            @Override
            public void onCollectClick() {

            }

            @Override
            public void onMoreClick() {

            }

            @Override
            public void onFollowClick() {
                // Following requires a logged-in user; checkLogin returns false when not logged in
                // and the click is dropped.
                if (!LoginManager.getInstance().checkLogin(getActivity())) {
                    return;
                }
                UserBean userBean = new UserBean();
                userBean.setRelation(fromUser.getRelation());
                userBean.setAvatar(fromUser.getAvatar());
                userBean.setNick(fromUser.getNick());
                userBean.setSuid(fromUser.getSuid());
                userBean.setV(fromUser.getV());
                RelationHelper.performFollowActionWithListener(getContext(),
                        0,
                        new RelationHelper.RelationCallback() {
                            @Override
                            public void onRelationResult(int followType, String s, int relationRid) {
                                // The new relation is stored on fromUser so that the next follow
                                // click starts from the updated state, and the header is refreshed
                                // with the same result.
                                fromUser.setRelation(relationRid);
                                headerView.onRelationStateChanged(followType, s, relationRid);
                            }
                        },
                        null, userBean.getRelation(), userBean.getSuid(), userBean.getAvatar());
            }

            @Override
            public void onAvatarClick() {

            }
        });
        // Resetting to page 1 makes the first response clear items and insert the header item.
        pageIndex = 1;
        loadComments();
    }

    /**
     * 直接进行load more 做加载列表数据处理
     */
    public void loadComments() {
        // Cancelling the previous call keeps an older response from also appending its page to
        // items.
        if (commentCall != null)
            commentCall.cancel();
        // 获取数据
        commentCall = homeService.getCommentDetail(scmtId, smid, pageIndex, pageSize);
        commentCall.enqueue(new ResultCallback<CommentDetail>() {
            @Override
            public void onComplete(CommentDetail data) throws Exception {
                if (data != null) {
                    CommentDetailMediaInfo detailMediaInfo = new CommentDetailMediaInfo();
                    // The header item combines the top-level comment's text with the media it
                    // belongs to.
                    detailMediaInfo.setCommentInfo(data.getLevel_one_comment().getContent());
                    detailMediaInfo.setFeedBean(data.getMedia());
                    // Only page 1 clears the list and places the header item first, so later pages
                    // are appended after existing replies. For example, page 1 yields the header
                    // plus up to 10 replies, and page 2 appends up to 10 more.
                    if (pageIndex == 1) {
                        items.clear();
                    }
                    if (detailMediaInfo != null && pageIndex == 1) {
                        items.add(detailMediaInfo);
                    }
                    items.addAll(data.getChild_list());
                    adapter.updateData(items);
                    // The page counter only advances on a non-null response, so a null result
                    // leaves the next request on the same page.
                    pageIndex++;
                }
            }
        });
    }


    /**
     * Passed to the list adapter; its like/unlike handlers reach into this fragment's items,
     * adapter and services.
     */
    public CommentActionListener actionListener = new CommentActionListener() {
        @Override
        public void onUserClick(String suid) {
            // Opens the tapped user's personal page through the router.
            new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class).startMyPageActiviy(suid);
        }

        @Override
        public void onReplyClick(String replyCommentId, long replyMediaTime) {

        }

        @Override
        public void onCommentClick(String commentId) {

        }

        @Override
        public void onLike(String commentId) {
            if (!StringUtils.isEmpty(commentId)) {
                // Scans for the first FeedComment whose scmt_id matches; other item types, such as
                // the header item, are skipped by the instanceof check.
                for (int position = 0; position < items.size(); position++) {
                    Object itemData = items.get(position);
                    if (!(itemData instanceof FeedComment) || !commentId.equals(((FeedComment) itemData).getScmt_id()))
                        continue;
                    ((FeedComment) itemData).setLiked(1);
                    // The item is updated locally before the request is sent, so the list shows
                    // the like at once. For example, a count of 4 becomes 5 and liked becomes 1.
                    int count = ((FeedComment) itemData).getLiked_count();
                    ((FeedComment) itemData).setLiked_count(count + 1);
                    // break stops after the first match, so only one entry is changed and diffed.
                    adapter.applyDiffData(items);
                    break;
                }
                // A new like cancels the earlier pending one only when it is for the same comment.
                // Unlike requests use their own call.
                if (likeCall != null && commentId.equals(likeCommentId)) {
                    likeCall.cancel();
                }
                // Remembered so the next like can tell whether it targets the same comment.
                likeCommentId = commentId;
                likeCall = commentService.likeComment(commentId);
                likeCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String data) throws Exception {
                        updateLikeState(true, commentId);
                    }
                });
            }

        }

        private void updateLikeState(boolean like, String commentId) {
        }

        @Override
        public void onUnlike(String commentId) {
            if (!StringUtils.isEmpty(commentId)) {
                // Same lookup as onLike, but it clears the liked flag and lowers the count by one,
                // for example from 5 to 4.
                for (int position = 0; position < items.size(); position++) {
                    Object itemData = items.get(position);
                    if (!(itemData instanceof FeedComment) || !commentId.equals(((FeedComment) itemData).getScmt_id()))
                        continue;
                    ((FeedComment) itemData).setLiked(0);
                    int count = ((FeedComment) itemData).getLiked_count();
                    ((FeedComment) itemData).setLiked_count(count - 1);
                    adapter.applyDiffData(items);
                    break;
                }

                // Any pending unlike is cancelled, whichever comment it was for, before the new
                // one is sent.
                if (unlikeCall != null) {
                    unlikeCall.cancel();
                }
                unlikeCall = commentService.dislikeComment(commentId);
                unlikeCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String data) throws Exception {
                        updateLikeState(false, commentId);
                    }
                });
            }
        }


        @Override
        public void onRefresh() {

        }

        @Override
        public void onDeleteComment(String commentId, long time) {
            if (!StringUtils.isEmpty(commentId)) {
            }
        }
    };
    Call<String> unlikeCall;
    Call<String> likeCall;
    /**
     * The comment id of the most recent like request, compared in onLike.
     */
    private String likeCommentId;
    CommentApi commentService;


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time this fragment becomes visible, every player held by PlayerManager is released.
        PlayerManager.getInstance().releaseAll();
    }
}
