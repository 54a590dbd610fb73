/*
 * Shows a feed item's comments in a bottom sheet and lets the user post, reply to, delete and like
 * them. onCreateDialog reads the FeedBean argument, builds the views, wires the listeners, creates
 * the API and loads page one. Results land in commentList, the one list that every change edits
 * before pushing it to the load-more adapter. New comments are inserted locally before the request
 * is made. The send status shows a comment's progress: 1 while the request is in flight, 2 after
 * it fails, 0 once the server has answered.
 */
package com.yixia.comment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.POFeedComment;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.user.POUser;
import com.yixia.comment.adapter.CommentAdapter;
import com.yixia.comment.api.CommentApi;
import com.yixia.comment.dialog.SendCommentDialog;
import com.yixia.comment.holder.CommentViewHolder;
import com.yixia.recycler.agent.HolderAgent;
import com.yixia.recycler.diff.DataDiffCallback;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.ptr.header.MpRefreshView;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet dialog fragment that expects a Serializable FeedBean under the "FeedBean" argument
 * key, and a uiContext set through setUiContext before a comment can be written.
 */
public class CommentDialogFragment extends BottomSheetDialogFragment {

    private MpRefreshView loadingView;

    private TextView noDataText;

    private RecyclerView recyclerView;

    private TextView commentCountText;

    private ImageView closeButton;

    private MpImageView userAvatar;

    private TextView inputHintText;

    private View commentBar;

    /**
     * Inner adapter for the comment rows. commentAdapter wraps it to add the load-more footer, and
     * every data update goes through that wrapper.
     */
    private CommentAdapter adapterData;

    private LoadMoreAdapter commentAdapter;

    private SendCommentDialog inputDialog;

    private RequestManager apiClient;

    private CommentApi commentApi;

    private FeedBean feedBean;

    /**
     * Next page to request. It starts at 1 and is raised only after a page loads successfully, so
     * a failed page is asked for again on the next load-more.
     */
    private int pageNumber = 1;

    private Call<POFeedComment> loadCommentsCall;

    private Call<String> deleteReplyCall;

    private Call<String> deleteCommentCall;

    private Call<String> likeCall;

    /**
     * Comment that the pending likeCall was made for, so a fresh like cancels the old request only
     * when it targets the same comment.
     */
    private FeedComment likeCallComment;

    private Call<String> unlikeCall;

    /**
     * Supplies the login service. While it is null, clicks on the input bar and on comment rows do
     * nothing.
     */
    private BaseFragment uiContext;

    public void setUiContext(BaseFragment uiContext) {
        this.uiContext = uiContext;
    }

    /**
     * Shared list that the adapter shows. Paged results are appended at the end and locally
     * written comments are inserted at index 0.
     */
    private List<BaseItemData> commentList = new ArrayList<>();

    /**
     * -1 means no page has loaded yet. The count label is set from the first response only, so
     * later pages, sends and deletes leave it unchanged.
     */
    private int totalCount = -1;

    private BottomSheetBehavior<View> sheetBehavior;

    /**
     * Removes by object identity or equals and lets the diff callback work out the row change.
     * Used for local-only rows that were never confirmed by the server.
     */
    private void removeItem(BaseItemData item) {
        commentList.remove(item);
        commentAdapter.applyDiffData(commentList);
    }

    /**
     * Receives text from the input dialog. The mentions array is null for a plain comment, or the
     * five-element array built in onItemClick when replying.
     */
    private SendCommentDialog.SendListener inputListener = new SendCommentDialog.SendListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onSend(String text, String[] mentions) {
            // Builds an optimistic row from local data so it shows before the server answers.
            // sendComment later fills in the id and content that the server returns.
            FeedComment comment = new FeedComment();
            if (mentions != null && mentions.length > 0) {
                // Index 2 holds the id of the top-level comment being replied to, so replies to
                // replies still attach to the top-level thread.
                comment.setParent_id(mentions[2]);
            }
            comment.setExtraParams(mentions);
            // Stored in seconds. For example, 12345 ms gives 12.
            comment.setCreated_at(System.currentTimeMillis() / 1000);
            comment.setContent(text);
            CommentUser userInfo = new CommentUser();
            POUser userBean = AccountManager.getInstance().getCurrentUser();
            if (userBean != null) {
                comment.setSuid(userBean.getSuid());
                userInfo.setNick(userBean.getNick());
                userInfo.setSuid(userBean.getSuid());
                userInfo.setAvatar(userBean.getAvatar());
                userInfo.setV(userBean.getV());
            }
            comment.setFrom_user(userInfo);
            // Marks the row as in flight. This lets a long-press delete it locally instead of
            // calling the server.
            comment.setSendStatus(1);
            // Inserted before sending so that sendComment's callbacks can update this same object
            // in place and then re-diff the list.
            commentList.add(0, comment);
            commentAdapter.applyDiffData(commentList);
            recyclerView.scrollToPosition(0);
            sendComment(text, comment);

            // Hides the empty-state text that handleComments may have shown when the first page
            // came back empty.
            if (commentList != null && commentList.size() > 0) {
                if (noDataText != null) {
                    noDataText.setVisibility(View.GONE);
                }
            }
        }
    };

    private CommentViewHolder.CommentActionListener commentActionListener = new CommentViewHolder.CommentActionListener() {

        @Override
        public void onResend(FeedComment comment) {
            // Only a failed send (status 2) may be retried. The row goes back to status 1 first so
            // the user sees it as sending again.
            if (comment.getSendStatus() == 2) {
                comment.setSendStatus(1);
                commentAdapter.applyDiffData(commentList);
                sendComment(comment.getContent(), comment);
            }
        }

        @Override
        public void onDelete(FeedComment comment) {
            removeItem(comment);
        }

        @Override
        public void onLongPress(final FeedComment feedComment) {
            // Asks for confirmation before deleting.
            ConfirmDialog confirmDialog = new ConfirmDialog.AlertDialogBuilder(getContext())
                    .setMessage("确定要删除这条评论吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            // A row that the server has not confirmed has no server id yet, so it
                            // is only removed from the list.
                            if (feedComment.getSendStatus() != 0) {
                                removeItem(feedComment);
                            } else {
                                // An empty parent id marks a top-level comment. Those go through
                                // deleteComment and announce the removal on the EventBus. Replies
                                // use deleteCommentV2 and post nothing.
                                if (StringUtils.isEmpty(feedComment.getParent_id())) {
                                    deleteCommentCall = commentApi.deleteComment(feedComment.getScmt_id(), feedBean.getSmid());
                                    deleteCommentCall.enqueue(new ResultCallback<String>() {
                                        @Override
                                        public void onComplete(String data) throws Exception {
                                            // The list changes only after the server confirms, so
                                            // a failed delete leaves the row in place.
                                            commentList.remove(feedComment);
                                            commentAdapter.applyDiffData(commentList);
                                            // 成功
                                            if (feedComment != null) {
                                                // Event describing the removed comment (isAdd
                                                // false). Missing author data falls back to empty
                                                // strings and 0.
                                                FollowComment followComment = new FollowComment();
                                                followComment.isAdd = false;
                                                followComment.smid = feedBean.getSmid();
                                                followComment.commentId = feedComment.getScmt_id();
                                                followComment.avatar = feedComment.getFrom_user() != null ? feedComment.getFrom_user().getAvatar() : "";
                                                followComment.content = feedComment.getContent();
                                                followComment.created_at = feedComment.getCreated_at();
                                                followComment.nick = feedComment.getFrom_user() != null ? feedComment.getFrom_user().getNick() : "";
                                                followComment.suid = feedComment.getFrom_user() != null ? feedComment.getFrom_user().getSuid() : "";
                                                followComment.v = feedComment.getFrom_user() != null ? feedComment.getFrom_user().getV() : 0;
                                                followComment.commentSendType = 1;
                                                EventBus.getDefault().post(followComment);
                                            }
                                        }

                                        @Override
                                        public void onFailed(Throwable e) {
                                            // Shows the server's own message when the error
                                            // carries one, otherwise a generic failure text.
                                            if (e instanceof ApiException) {
                                                ToastUtils.showLongToast(((ApiException) e).getMsg());
                                            } else {
                                                ToastUtils.showLongToast("删除失败");
                                            }
                                        }
                                    });
                                } else {
                                    // Reply branch. On success it only removes the row locally.
                                    deleteReplyCall = commentApi.deleteCommentV2(feedComment.getScmt_id(), feedBean.getSmid());
                                    deleteReplyCall.enqueue(new ResultCallback<String>() {
                                        @Override
                                        public void onComplete(String data) throws Exception {
                                            commentList.remove(feedComment);
                                            commentAdapter.applyDiffData(commentList);
                                        }

                                        @Override
                                        public void onFailed(Throwable e) {
                                            if (e instanceof ApiException) {
                                                ToastUtils.showLongToast(((ApiException) e).getMsg());
                                            } else {
                                                ToastUtils.showLongToast("删除失败");
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }).create();
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }

        @Override
        public void onLikeToggle(FeedComment comment) {
            // Changes the count and the flag before the request is made. The response body is not
            // used, so the row shows the new state at once.
            if (comment.getLiked() == 0) {
                comment.setLiked_count(comment.getLiked_count() + 1);
                comment.setLiked(1);
                // An earlier like request is cancelled only when it was for this same comment.
                if (likeCall != null && likeCallComment == comment) {
                    likeCall.cancel();
                }
                likeCallComment = comment;
                likeCall = commentApi.likeComment(comment.getScmt_id());
                likeCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String data) throws Exception {

                    }
                });
            } else {
                comment.setLiked_count(comment.getLiked_count() - 1);
                comment.setLiked(0);
                // An earlier unlike request is cancelled whichever comment it was for.
                if (unlikeCall != null) {
                    unlikeCall.cancel();
                }
                unlikeCall = commentApi.dislikeComment(comment.getScmt_id());
                unlikeCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String data) throws Exception {

                    }
                });
            }
            // One re-diff covers both branches, because the comment object was changed in place.
            commentAdapter.applyDiffData(commentList);
        }

        @Override
        public void onItemClick(FeedComment comment) {
            // Ignores the tap while the input dialog is open, when there is no uiContext, or when
            // the login check fails.
            if (inputDialog.isShowing()) {
                return;
            }
            if (uiContext == null) {
                return;
            }
            if (!uiContext.mLoginService.checkLogin(getContext())) {
                return;
            }
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for
            // the input dialog.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            // Mention array read by onSend and sendComment: [0] nick, [1] content, [2] thread id
            // (its parent id if set, else its own id), [3] this comment's id, [4] author suid.
            // Tapping reply R1 with parent C7 gives [2]=C7 and [3]=R1.
            String[] extraParams = {comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "", comment.getContent(), StringUtils.isEmpty(comment.getParent_id()) ? comment.getScmt_id() : comment.getParent_id(), comment.getScmt_id(), comment.getFrom_user() != null ? comment.getFrom_user().getSuid() : ""};
            inputDialog.showWithMentions(extraParams);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view's height is two thirds of the screen. Integer division runs first, so
        // 1920 gives 1920/3 = 640, times 2 = 1280.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View bottomView = View.inflate(getContext(), R.layout.fg_comment_dialog, null);
        bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.getScreentHeight(getActivity())/3*2));
        bottomSheetDialog.setContentView(bottomView);
        View rootView = (View) bottomView.getParent();
        // Makes the sheet's own container transparent, since colour 0 has zero alpha, so only the
        // inflated layout's background shows.
        rootView.setBackgroundColor(0);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        // Without a FeedBean there is nothing to load, so the fragment dismisses itself and
        // returns the empty dialog.
        feedBean = (FeedBean)bundle.getSerializable("FeedBean");
        if (feedBean == null) {
            dismiss();
            return bottomSheetDialog;
        }
        // Order matters. initListeners uses the views and inputDialog created by initViews, and
        // loadComments needs the commentApi from initServices.
        initPlaceholder();
        initViews(bottomView);
        initListeners();
        initServices();
        loadComments();
        // Kept so onStart can open the sheet fully expanded instead of in its collapsed peek
        // state.
        sheetBehavior = BottomSheetBehavior.from((View) bottomView.getParent());
        return bottomSheetDialog;
    }

    private void initViews(View contentView) {
        loadingView = (MpRefreshView) contentView.findViewById(R.id.loading);
        loadingView.showProgress(false);
        noDataText = (TextView) contentView.findViewById(R.id.no_data);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        commentCountText = (TextView) contentView.findViewById(R.id.tv_comment_desc);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        userAvatar = (MpImageView) contentView.findViewById(R.id.iv_user);
        inputHintText = (TextView) contentView.findViewById(R.id.tv_input_comment);
        commentBar = contentView.findViewById(R.id.rl_comment);
        adapterData = new CommentAdapter();
        commentAdapter = new LoadMoreAdapter(adapterData);
        recyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setDiffCallBack(new DataDiffCallback());
        // Scrolling near the end asks for the next page through loadComments, which uses the
        // current pageNumber.
        commentAdapter.enableLoadMoreAt(10, new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments();
            }
        });
        // The footer starts hidden.
        commentAdapter.setLoadMoreShown(false);
        // The avatar is read once here. The click handler keeps this reference, so a later login
        // won't show up until the views are built again.
        final POUser poUser = AccountManager.getInstance().getCurrentUser();
        if (poUser != null) {
            PhotoUtils.setImage(userAvatar, poUser.getAvatar(), DeviceUtils.dipToPX(getActivity(), 30), DeviceUtils.dipToPX(getActivity(), 30));
        }
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (poUser == null) {
                    // 未登录
                } else {
                    // 已登录
                    if (!StringUtils.isNotEmpty(poUser.getSuid())) {
                        return;
                    }
                    new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class).
                            startMyPageActiviy(poUser.getSuid());
                }
            }
        });

        // Created here so the listeners wired next can reference it.
        inputDialog = new SendCommentDialog(getContext(), R.style.ListDialog);
    }

    private void initListeners() {
        // The action listener is set on the CommentViewHolder instance that HolderAgent returns
        // for this RecyclerView and adapter.
        CommentViewHolder commentViewHolder = (CommentViewHolder) new HolderAgent(recyclerView, adapterData).getOrCreateHolder(CommentViewHolder.class);
        commentViewHolder.listener = commentActionListener;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commentBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputDialog.isShowing()) {
                    return;
                }
                if (uiContext == null) {
                    return;
                }
                if (!uiContext.mLoginService.checkLogin(getContext())) {
                    return;
                }
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                inputDialog.showDefault();
            }
        });
        inputDialog.setListener(inputListener);

    }

    private void loadComments() {
        // Only one page request runs at a time. Starting another cancels the pending one.
        if (loadCommentsCall != null) {
            loadCommentsCall.cancel();
        }
        // Fetches the feed's comments ten at a time.
        loadCommentsCall = commentApi.loadComments(feedBean.getSmid(), pageNumber, 10);
        loadCommentsCall.enqueue(new ResultCallback<POFeedComment>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only for the first page. Later pages rely on the
                // load-more footer.
                if (pageNumber == 1) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(POFeedComment data) throws Exception {
                handleComments(data);
            }

            @Override
            public void onFailed(Throwable e) {
                // On failure the empty-state text is shown and the spinner is hidden, while
                // pageNumber stays unchanged.
                super.onFailed(e);
                noDataText.setVisibility(View.VISIBLE);
                loadingView.showProgress(false);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void handleComments(POFeedComment commentData) throws Exception {
        if (totalCount == -1) {
            totalCount = commentData.getTotal();
            commentCountText.setText(totalCount + "条评论");
        }
        // Appends the new page after whatever is already in the list, including comments added
        // locally.
        commentList.addAll(commentData.getList());
        commentAdapter.updateData(commentList);
        // Shows the empty-state text only when nothing at all is in the list.
        if (commentList != null && commentList.size() <= 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        loadingView.showProgress(false);
        loadingView.setVisibility(View.GONE);

        // If the feed has no comments on the first page and the user is logged in, the input
        // dialog opens by itself.
        if (commentList != null && commentList.size() <= 0) {
            if (pageNumber == 1 && !inputDialog.isShowing()) {
                if (AccountManager.getInstance() != null && AccountManager.getInstance().isLogin()) {
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    inputDialog.showDefault();
                }
            }
        }
        // Moves on only after a successful page, so the next load-more asks for the following one.
        pageNumber++;
    }

    private void initPlaceholder() {

    }

    /**
     * Must run before the first loadComments, which calls commentApi.
     */
    private void initServices() {
        apiClient = NetServiceFactory.getInstance();
        commentApi = apiClient.create(CommentApi.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null when onCreateDialog returned early for a missing FeedBean.
        if (sheetBehavior != null) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the calls held by the request manager from initServices so that no callbacks
        // reach views after the fragment is gone.
        if (apiClient != null) {
            apiClient.cancelAll();
        }
    }

    /**
     * Kept only in fields. A new send replaces the reference and does not cancel the earlier
     * request.
     */
    private Call<SendCommentResult> sendCommentCall;

    private Call<SendCommentResult> sendReplyCall;
    /**
     * Sends the text and updates the given row in place. If feedBean or its user is missing, it
     * returns at once and the row stays at status 1.
     */
    public void sendComment(String commentStr, final FeedComment comment) {
        // A non-empty mention array means a reply. Otherwise it is a top-level comment on the feed
        // item.
        if (comment.getExtraParams() != null && comment.getExtraParams().length > 0) {
            if (feedBean == null || feedBean.getUser() == null) {
                return;
            }
            String[] extraParams = comment.getExtraParams();
            // Passes the tapped comment's id [3] and its author's suid [4] from the array built in
            // onItemClick.
            sendReplyCall = commentApi.createReplyComment(feedBean.getSmid(), extraParams[3], extraParams[4], commentStr);
            sendReplyCall.enqueue(new ResultCallback<SendCommentResult>() {
                @Override
                public void onComplete(SendCommentResult data) throws Exception {
                    handleResult(data);
                }

                public void handleResult(SendCommentResult data) throws Exception {
                    // On success the row takes the server's id and content, so later deletes and
                    // likes use that id.
                    comment.setSendStatus(0);
                    comment.setScmt_id(data.getScmt_id());
                    comment.setContent(data.getContent());
                    commentAdapter.applyDiffData(commentList);
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if (e instanceof ApiException) {
                        int errorCode = ((ApiException) e).getStatus();
                        // Only these two statuses show the server's message. Every failure still
                        // marks the row as failed.
                        if (errorCode == 340009 || errorCode == 340010) {
                            String message = ((ApiException) e).getMsg();
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.showLongToast(message);
                            }
                        }
                    }
                    // Status 2 enables the resend path in onResend.
                    if (comment != null) {
                        comment.setSendStatus(2);
                        commentAdapter.applyDiffData(commentList);
                    }
                }
            });
        } else {
            if (feedBean == null || feedBean.getUser() == null) {
                return;
            }
            // A top-level comment is addressed to the feed owner's suid.
            sendCommentCall = commentApi.createComment(feedBean.getSmid(), feedBean.getUser().getSuid(), commentStr, "");
            sendCommentCall.enqueue(new ResultCallback<SendCommentResult>() {

                @Override
                public void onComplete(SendCommentResult data) throws Exception {
                    handleResult(data);
                }

                public void handleResult(SendCommentResult data) throws Exception {
                    if (comment != null) {
                        comment.setSendStatus(0);
                        comment.setScmt_id(data.getScmt_id());
                        comment.setContent(data.getContent());
                        commentAdapter.applyDiffData(commentList);
                        // Posts the added comment (isAdd true) so other screens can show it.
                        // Replies post no event.
                        FollowComment followComment = new FollowComment();
                        followComment.isAdd = true;
                        followComment.commentId = comment.getScmt_id();
                        followComment.smid = feedBean.getSmid();
                        followComment.avatar = comment.getFrom_user() != null ? comment.getFrom_user().getAvatar() : "";
                        followComment.content = comment.getContent();
                        followComment.created_at = comment.getCreated_at();
                        followComment.nick = comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "";
                        followComment.suid = comment.getFrom_user() != null ? comment.getFrom_user().getSuid() : "";
                        followComment.v = comment.getFrom_user() != null ? comment.getFrom_user().getV() : 0;
                        followComment.commentSendType = 1;
                        EventBus.getDefault().post(followComment);
                    }
                }

                @Override
                public void onFailed(final Throwable e) {
                    super.onFailed(e);
                    if (e instanceof ApiException) {
                        int errorCode = ((ApiException) e).getStatus();
                        if (errorCode == 340009 || errorCode == 340010) {
                            String message = ((ApiException) e).getMsg();
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.showLongToast(message);
                            }
                        }
                    }
                    if (comment != null) {
                        comment.setSendStatus(2);
                        commentAdapter.applyDiffData(commentList);
                    }
                }
            });
        }
    }

    /**
     * Set only by the show(FragmentTransaction, String) overload below and cleared by dismiss.
     * Showing through other overloads leaves it false.
     */
    boolean shown = false;

    @Override
    public void dismiss() {
        super.dismiss();
        shown = false;
    }

    /**
     * Marks the fragment as shown before the transaction is committed.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        shown = true;
        return super.show(transaction, tag);
    }

    public boolean isShown() {
        return shown;
    }
}
