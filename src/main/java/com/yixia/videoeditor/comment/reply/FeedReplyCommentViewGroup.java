/*
 * Shows the replies under one feed comment in a sliding-up panel, where the user can like or
 * unlike, reply, resend a failed reply, delete a reply, and report or act on the root comment.
 * open() stores the root comment and feed id, creates the FeedCommentManager for them, expands a
 * collapsed panel and starts the first page load, then binds the header and the bottom like bar.
 * Every change to the list first changes the FeedCommentManager singleton's data and then redraws
 * through showComments, which diff-applies the rebuilt items and refreshes the bottom bar. A reply
 * is added at once with send status 1; sendComment then sets it to 0 with the server id, or to 2
 * on failure, and onResend accepts only status 2. A reply that needs login is held in
 * pendingAction until the AccountListener onLogin callback sends it.
 */
package com.yixia.videoeditor.comment.reply;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.ReplyFeedComment;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.miaopai.detailv2.bean.PicInfo;
import com.yixia.miaopai.detailv2.comp.CommentManager;
import com.yixia.miaopai.detailv2.comp.DetailPresenter;
import com.yixia.miaopai.detailv2.view.DetailHeaderViewV2;
import com.yixia.miaopai.detailv2.view.DetailShareViewV2;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.diff.DataDiffCallback;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.RelationHelper;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.video.videoeditor.view.ReportDialog;
import com.yixia.videoeditor.comment.adapter.list.CommentAdapter;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.comment.dialog.CommentEditDialog;
import com.yixia.videoeditor.comment.feed.load.FeedCommentManager;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.reply.FeedReplyCommentItemData;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论回复
 */

public class FeedReplyCommentViewGroup extends FrameLayout implements AccountManager.AccountListener, SlidingUpPanelLayout.PanelShowListener {
    public String replyText;
    public String replyHint;
    public int source;
    private RequestManager netClient;
    private CommentApi commentService;
    private RecyclerView replyRecyclerView;
    private CommentEditDialog replyDialog;

    private DetailPresenter detailComponent;
    private boolean loadEnabled = true;
    private PopGroupListener popGroupListener;
    private DetailShareViewV2 shareView;
    private CommentAdapter adapter;
    private LoadMoreAdapter wrapperAdapter;
    private boolean loadMoreEnabled = false;
    private LinearLayoutManager layoutManager;
    private TextView commentInput;
    private SlidingUpPanelLayout slidingPanel;
    private String feedId;
    private boolean expandOnOpen;
    /**
     * Holds the content and params captured when the editor reported that login was needed;
     * onLogin passes getPic() as content and getPics() as params to sendReply, then clears it.
     */
    private PicInfo pendingAction;
    private Call<SendCommentResult> sendRequest;
    private Call<String> replyDeleteRequest;
    /**
     * The delete, like and unlike calls each keep their latest request here, so a new action of
     * the same kind cancels the one still pending.
     */
    private Call<String> likeRequest;
    private Call<String> cancelLikeRequest;
    private DetailHeaderViewV2 headerView;
    private FeedCommentStatisticsBean statisticsBean;
    /**
     * Root comment whose replies are listed; its replied_count goes up on each successful send and
     * down on each successful delete, and its like flag and counts drive the bottom bar.
     */
    private FeedComment currentComment;

    /**
     * Copied from currentComment in open and passed to the report dialog and to the host in the
     * header's more action.
     */
    private String currentCommentId;
    LoginChecker loginManager;
    /**
     * Given to CommentAdapter for list rows; the bottom like button and the header avatar also
     * call into it, so all like and profile actions share one path.
     */
    public CommentActionListener commentActionListener = new CommentActionListener() {
        @Override
        public void onDeleteComment(String scmtId, long createTime) {
            // An empty id means the reply never got a server id, so it is only removed locally,
            // found by its creation time in seconds, with no network call.
            if (scmtId == null || TextUtils.isEmpty(scmtId)) {
                FeedComment comment = FeedCommentManager.getInstance().findCommentByTime(createTime);
                if (comment == null) return;
                refreshComment(comment);
                return;
            }
            if (replyDeleteRequest != null) {
                replyDeleteRequest.cancel();
            }
            replyDeleteRequest = commentService.destroyReply(scmtId, feedId);
            replyDeleteRequest.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String resp) throws Exception {
                    // The entry is looked up again by creation time when the response arrives; if
                    // it is already gone, no counts change and nothing is reported.
                    FeedComment comment = FeedCommentManager.getInstance().findCommentByTime(createTime);
                    if (comment != null) {

                        int count = currentComment.getReplied_count();
                        currentComment.setReplied_count(count - 1);

                        refreshComment(comment);

                        CommentManager.getInstance().decrementTotal();
                        // The report codes mirror sendComment: the second argument is "0" in
                        // success callbacks and "1" in failure ones, and the third is "2" for
                        // deletes and "1" for sends.
                        DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "0", "2", comment.getContent());
                        refreshDetail();
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    ToastUtils.showLongToast(e.getMessage());
                    FeedComment comment = FeedCommentManager.getInstance().findCommentByTime(createTime);
                    if (comment != null) {
                        DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "1", "2", comment.getContent());
                    }
                }

            });
        }

        @Override
        public void onUserClick(String suid) {
            YxRouter router = new YxRouter();
            FragmentMypageRouter myRouter = router.createRouterService(getContext(), FragmentMypageRouter.class);
            myRouter.startMyPageActiviy(suid);
        }

        @Override
        public void onUnlike(String scmtId) {
            // When the manager has no entry with this id, the root comment is used if its id
            // matches, so unliking from the bottom bar also updates the root.
            FeedComment comment = FeedCommentManager.getInstance().findCommentById(scmtId);
            if (comment == null) {
                if (currentComment != null && currentComment.getScmt_id().equals(scmtId)) {
                    comment = currentComment;
                }
            }
            if (comment != null) {
                // The count and flag change and the list redraws before the request is sent; the
                // callback does nothing with the response.
                comment.setLiked_count(comment.getLiked_count() - 1);
                comment.setLiked(0);
            }
            // showComments also calls updateLikeState, so the bottom bar picks up the new count in
            // the same redraw.
            List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
            showComments(items);

            if (cancelLikeRequest != null) {
                cancelLikeRequest.cancel();
            }
            cancelLikeRequest = commentService.dislikeComment(scmtId);
            cancelLikeRequest.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String resp) throws Exception {
                }
            });

        }

        @Override
        public void onLike(String scmtId) {
            // Same lookup as onUnlike: the manager first, then the root comment when its id
            // matches.
            FeedComment comment = FeedCommentManager.getInstance().findCommentById(scmtId);
            if (comment == null) {
                if (currentComment != null && currentComment.getScmt_id().equals(scmtId)) {
                    comment = currentComment;
                }
            }
            if (comment != null) {
                comment.setLiked_count(comment.getLiked_count() + 1);
                comment.setLiked(1);
            }
            List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
            showComments(items);

            if (likeRequest != null) {
                likeRequest.cancel();
            }
            likeRequest = commentService.likeComment(scmtId);
            likeRequest.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String resp) throws Exception {
                }
            });
        }

        @Override
        public void onRefresh() {
            // Resets the manager and loads from the start; listCallback.onStart redraws the reset
            // list before the result arrives.
            FeedCommentManager.getInstance().reset();
            FeedCommentManager.getInstance().loadComments(listCallback);
        }

        @Override
        public void onItemClick(int position) {
            BaseItemData itemData = null;
            // Any exception from the lookup is swallowed and the click is ignored, as with a null
            // item.
            try {
                itemData = adapter.getItemData(position);
            } catch (Exception e) {

            }
            if (itemData == null) return;
            // Only reply rows open the editor; other row types return here.
            if (!(itemData instanceof FeedReplyCommentItemData)) return;

            FeedCommentItemData commentItemData = (FeedCommentItemData) itemData;
            // Locally sent replies may have no id yet, so the creation time is tried next.
            FeedComment comment = FeedCommentManager.getInstance().findCommentById(commentItemData.getScmtid());
            if (comment == null) {
                comment = FeedCommentManager.getInstance().findCommentByTime(commentItemData.getCreateTime());
            }
            if (comment == null) return;
            if (null == currentComment) return;
            String id_2 = "";
            String name2 = "";
            CommentUser seconduser = comment.getFrom_user();
            if (seconduser != null) {
                id_2 = seconduser.getSuid();
            }

            if (seconduser != null) {
                name2 = seconduser.getNick();
            }
            // Params layout used throughout: [root id, parent id, target suid, target nick, quoted
            // text]; sendReply reads all five and onResend reads the first three.
            String[] params = new String[]{currentComment.getScmt_id(), comment.getScmt_id(), id_2, name2, ((FeedReplyCommentItemData) itemData).getContent()};

            if (replyDialog != null) {
                replyDialog.setHint("@" + name2);
                replyDialog.showEditorWithMentions(params);
            }
        }

        @Override
        public void onResend(String scmtId, long createTime) {
            // Both the login check and the user-state check must pass before anything changes.
            if (!(LoginManager.getInstance().checkLogin(getContext()) && LoginManager.getInstance().checkUserState(getContext()))) {
                return;
            }
            FeedComment comment = null;
            if (scmtId != null && !TextUtils.isEmpty(scmtId)) {
                comment = FeedCommentManager.getInstance().findCommentById(scmtId);
            } else {
                comment = FeedCommentManager.getInstance().findCommentByTime(createTime);
            }
            if (comment == null) return;
            // Only ReplyFeedComment entries carry the params needed to send again.
            if (!(comment instanceof ReplyFeedComment)) return;
            // 2: sending failed, 1: sending
            if (comment.getSendStatus() != 2) return;

            // Marked as sending and redrawn before the request, so a second tap returns at the
            // status check above.
            comment.setSendStatus(1);
            List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
            showComments(items);

            ReplyFeedComment reply = (ReplyFeedComment) comment;
            // Params come from sendReply's setExtraParams; created_at is reused as the key so the
            // send callbacks find this same entry. The stored content is the text without the
            // quote suffix added by buildQuoteContent.
            String[] params = reply.getExtraParams();
            String rootScmtId = params[0];
            String parentScmtId = params[1];
            String toSuid = params[2];
            sendComment(comment.getCreated_at(), rootScmtId, parentScmtId, toSuid, comment.getContent());
        }
    };

    /**
     * Shared by the first load, load-more and refresh: onStart shows what the manager already
     * holds, onComplete shows the loaded items, and onFailed redraws the current items so the list
     * leaves its loading state.
     */
    private ResultCallback<List<BaseItemData>> listCallback = new ResultCallback<List<BaseItemData>>() {
        @Override
        public void onStart() {
            List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
            showComments(items);
        }

        @Override
        public void onComplete(List<BaseItemData> resp) throws Exception {
            showComments(resp);
        }

        @Override
        public void onFailed(Throwable e) {
            List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
            showComments(items);
        }
    };

    public FeedReplyCommentViewGroup(@NonNull Context context) {
        super(context);
        // Each constructor sets loginManager and then runs the same initialization.
        loginManager = LoginManager.getInstance();
        initComponents();
    }

    public FeedReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loginManager = LoginManager.getInstance();
        initComponents();
    }

    public FeedReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loginManager = LoginManager.getInstance();
        initComponents();
    }

    /**
     * Removes the entry from the manager and redraws; used only by deletes.
     */
    private void refreshComment(FeedComment comment) {
        FeedCommentManager.getInstance().removeComment(comment);
        List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
        showComments(items);
    }

    /**
     * Views and adapters are built first, so resetState can use wrapperAdapter when open runs; the
     * CommentApi is created afterwards from the shared net client.
     */
    private void initComponents() {
        initViews();
        initOptions();
        netClient = NetServiceFactory.getInstance();
        commentService = netClient.create(CommentApi.class);
    }

    private void initOptions() {
    }

    private void initViews() {
        // Inflated with attachToRoot true, so this FrameLayout is the parent and the findViewById
        // calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_reply_comment_layout, this, true);
        replyRecyclerView = (RecyclerView) findViewById(R.id.mReplyRecyclerView);

        shareView = (DetailShareViewV2) findViewById(R.id.feed_detail_header_share);
        // The share layout and, further down, the share icon are hidden, leaving the view as the
        // like and comment bar.
        shareView.findViewById(R.id.feed_share_layout).setVisibility(View.GONE);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.mSlidingUpPanelLayout);
        slidingPanel.setPanelShowListener(this);
        commentInput = (TextView) findViewById(R.id.feed_detail_comment_input);
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input replies to the root comment itself: root and parent ids are
                // both the root id and the nick is empty, so buildQuoteContent adds no quote,
                // while the hint still shows the author's nick.
                if (null == currentComment) return;
                String id_2 = "";
                String name2 = "";
                CommentUser seconduser = currentComment.getFrom_user();
                if (seconduser != null) {
                    id_2 = seconduser.getSuid();
                }

                String[] params = new String[]{currentComment.getScmt_id(), currentComment.getScmt_id(), id_2, "", currentComment.getContent()};
                if (replyDialog != null) {
                    String hint;
                    if (seconduser != null) {
                        String nick = seconduser.getNick();
                        if (!StringUtils.isEmpty(nick)) {
                            hint = "  @" + nick;
                        } else {
                            hint = "  期待你的神评…";
                        }
                    } else {
                        hint = "  期待你的神评…";
                    }
                    replyDialog.setHint(hint);
                    replyDialog.showEditorWithMentions(params);
                }
            }
        });
        adapter = new CommentAdapter();
        adapter.setListener(commentActionListener);
        adapter.setDiffCallBack(new DataDiffCallback());
        // The load-more wrapper starts with its footer hidden; showComments sets its state after
        // each redraw.
        wrapperAdapter = new LoadMoreAdapter(adapter);
        wrapperAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        layoutManager = new BaseLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        replyRecyclerView.setLayoutManager(layoutManager);
        wrapperAdapter.setLoadMoreShown(false);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page through the same listCallback as the first load.
                loadComments();
            }
        });
        replyRecyclerView.setAdapter(wrapperAdapter);
        shareView.setDetailCommentClick(new DetialMediaInfoView.CommentClickListener() {
            @Override
            public void onCommentClick() {
                // The comment icon in the bar behaves exactly like tapping the input.
                commentInput.performClick();
            }
        });
        shareView.setIsWhite(true);
        shareView.getShareIv().setVisibility(GONE);
        initReplyDialog();
    }

    /**
     * Copies the root's liked flag (1 means liked), like count and reply count onto the bar; it is
     * called from showComments, so each list redraw refreshes the bar.
     */
    private void updateLikeState() {
        if (null != currentComment) {
            if (currentComment.getLiked() == 1) {
                shareView.setLiked(true);
            } else {
                shareView.setLiked(false);
            }
            int likeCount = currentComment.getLiked_count();
            shareView.setLikeCount(likeCount);
            shareView.setCommentCount(currentComment.getReplied_count());
        }
    }

    private void bindLikeClick() {
        shareView.getlikeIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A liked flag of 0 leads to onLike and any other value to onUnlike, both through
                // the listener so the bar and list update the same way as a row tap.
                if (commentActionListener == null || currentComment == null) return;
                if (currentComment.getLiked() == 0) {
                    commentActionListener.onLike(currentComment.getScmt_id());
                } else {
                    commentActionListener.onUnlike(currentComment.getScmt_id());
                }
            }
        });
        updateLikeState();
    }

    /**
     * Recomputed on each bindHeader; decides whether the more button shows delete or report and
     * what its click does.
     */
    private boolean isOwner = false;

    /**
     * Reads detailComponent.feed and currentComment's from_user, so open must set both before this
     * runs.
     */
    private void bindHeader() {
        headerView = (DetailHeaderViewV2) findViewById(R.id.comment_detail_header);
        boolean isFollow = detailComponent.feed.getCollected() == 1;
        final CommentUser fromUser = currentComment.getFrom_user();
        headerView.bindUserInfo(isFollow, fromUser.getRelation(), fromUser.getNick(), fromUser.getSuid(),
                fromUser.getAvatar(), currentComment.getCreated_at());
        // The viewer owns the comment when the author's suid equals the logged-in account's suid.
        isOwner = fromUser.getSuid().equals(AccountManager.getInstance().getSuid());
        headerView.setIsWhite(true);
        if (isOwner) {
            headerView.getV_More().setImageResource(R.drawable.feed_detail_header_delete);
        } else {
            headerView.getV_More().setImageResource(R.drawable.feed_detail_header_report);
        }
        headerView.getV_Follow().setVisibility(GONE);
        headerView.getV_Collect().setVisibility(GONE);
        headerView.getV_back().setImageResource(R.drawable.feed_detail_header_close);
        headerView.setCallBack(new DetailHeaderViewV2.HeaderCallback() {
            @Override
            public void onMoreClick() {
                if (isOwner) {
                    // Owners forward the comment id and creation time to detailComponent; others
                    // get a report dialog for this feed and comment.
                    detailComponent.notifyHostCount(currentCommentId, currentComment.getCreated_at());
                } else {
                    //举报页面
                    ReportDialog dialog = new ReportDialog(getContext(), feedId, currentCommentId);
                    dialog.show();
                }
            }

            @Override
            public void onCollectClick() {
                detailComponent.toggleCollect();
            }

            @Override
            public void onBackClick() {
                collapsePanel();
            }

            @Override
            public void onFollowClick() {
                // Follow runs only after the host's login check; the resulting relation is written
                // back to the root's author so a later bind shows it.
                if (detailComponent.getHost().mLoginService.checkLogin(detailComponent.getHost().getContext())) {
                    UserBean userBean = new UserBean();
                    userBean.setRelation(fromUser.getRelation());
                    userBean.setAvatar(fromUser.getAvatar());
                    userBean.setNick(fromUser.getNick());
                    userBean.setSuid(fromUser.getSuid());
                    userBean.setV(fromUser.getV());
                    RelationHelper.performFollowActionWithListener(detailComponent.getHost().getContext(), detailComponent.position,
                            new RelationHelper.RelationCallback() {

                                @Override
                                public void onRelationResult(int status, String requestSuid, int relation) {
                                    currentComment.getFrom_user().setRelation(relation);
                                    headerView.onRelationStateChanged(status, requestSuid, relation);
                                }
                            }, null, userBean.getRelation(), userBean.getSuid(), userBean.getAvatar());
                }
            }

            @Override
            public void onAvatarClick() {
                commentActionListener.onUserClick(fromUser.getSuid());
            }
        });
    }

    /**
     * EventBus subscriber, active only while attached; updates the header's collect state.
     */
    @Subscribe
    public void onCollectStateChange(CollectionEventBean collectionEventBean) {
        if (headerView != null) {
            headerView.setCollectNoDarkMode(collectionEventBean.isB());
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountManager.getInstance().addListener(this);
        // The isRegistered check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AccountManager.getInstance().removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Completes a reply that was waiting for login, then clears it so it is sent once.
     */
    @Override
    public void onLogin(POUser poUser) {
        //发送评论，登录成功后
        if (pendingAction != null) {
            sendReply(pendingAction.getPic(), pendingAction.getPics());
            pendingAction = null;
        }
    }

    @Override
    public void onLogout() {

    }

    private void initReplyDialog() {
        replyDialog = new CommentEditDialog(getContext(), R.style.ListDialog);
        replyDialog.setListener(new CommentEditDialog.CommentEditListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onEditorDismiss() {
                replyDialog.dismiss();
            }

            @Override
            public void onSubmit(String content, String[] params) {
                sendReply(content, params);
            }

            @Override
            public void onLoginRequired(String content, String[] params) {
                // Keeps the draft and its params, then starts login; onLogin finishes the send.
                pendingAction = new PicInfo(content, params);
                LoginManager.getInstance().checkLogin(getContext());
            }
        });
    }

    /**
     * Adds the reply locally before sending. Its created_at is the current time in whole seconds
     * (5123 ms gives 5), which is the key every later lookup by time uses.
     */
    private void sendReply(String content, String[] params) {
        POUser poUser = AccountManager.getInstance().getCurrentUser();
        // Without a current user nothing is added and only a toast is shown.
        if (poUser == null) {
            ToastUtils.showLongToast("评论发送失败");
            return;
        }
        ReplyFeedComment feedComment = new ReplyFeedComment();
        long createTime = System.currentTimeMillis();
        feedComment.setCreated_at(createTime / 1000);
        CommentUser commentUser = new CommentUser();
        commentUser.setNick(poUser.getNick());
        commentUser.setSuid(poUser.getSuid());
        commentUser.setAvatar(poUser.getAvatar());
        commentUser.setV(poUser.getV());
        feedComment.setSuid(poUser.getSuid());
        feedComment.setFrom_user(commentUser);
        feedComment.setSendStatus(1);
        FeedCommentManager manager = FeedCommentManager.getInstance();
        // Added with status 1 before the params check, so the entry exists in both branches.
        manager.addComment(feedComment);
        if (params != null) {
            String rootScmtId = params[0];
            String parentScmtId = params[1];
            String toSuid = params[2];
            String nick = params[3];
            String quoteContent = params[4];

            feedComment.setExtraParams(params);

            CommentUser toUser = new CommentUser();
            toUser.setNick(nick);
            toUser.setSuid(toSuid);
            feedComment.setTo_user(toUser);

            // showContent, the reply plus a quoted suffix, is what the server gets; the local
            // entry shows the plain text until onComplete replaces it with the server's content.
            String showContent = buildQuoteContent(content, nick, quoteContent);
            feedComment.setContent(content);
            List<BaseItemData> items = manager.buildItems();
            showComments(items);
            replyRecyclerView.smoothScrollToPosition(0);
            sendComment(feedComment.getCreated_at(), rootScmtId, parentScmtId, toSuid, showContent);
        } else {
            // Without params the new entry is marked failed at once, found again by its seconds
            // key.
            FeedComment feedComment1 = manager.findCommentByTime(createTime / 1000);
            if (feedComment1 != null) {
                feedComment1.setSendStatus(2);
                List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
                showComments(items);
            }
        }
    }

    public void setStatisticsBean(FeedCommentStatisticsBean statisticsBean) {
        this.statisticsBean = statisticsBean;
    }

    public void setPopGroupListener(PopGroupListener popGroupListener) {
        this.popGroupListener = popGroupListener;
    }

    /**
     * Order matters: the component is set and state reset first, then the manager is created for
     * this comment and feed before any items are built. Only a collapsed panel is expanded and
     * loaded; the header and bar are bound in every case.
     */
    public void open(DetailPresenter component, FeedComment currentComment, String feedId, boolean expandOnOpen, String positionId) {
        setDetailComponent(component);   //设置当前模块的container
        resetState();
        this.feedId = feedId;
        this.expandOnOpen = expandOnOpen;
        this.currentComment = currentComment;
        // Created before the list below is built and loaded, both of which go through
        // FeedCommentManager.getInstance().
        FeedCommentManager.create(currentComment, feedId, positionId);
        if (currentComment != null) {
            this.currentCommentId = currentComment.getScmt_id();
        }
        if (slidingPanel != null) {
            Log.e("doubel", "state == " + slidingPanel.getPanelState());
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                Log.e("doubel", "展开 state == " + slidingPanel.getPanelState());
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                if (this.currentComment != null) {
                    CommentUser commentUser = this.currentComment.getFrom_user();
                    if (commentUser != null) {
                        String nick = commentUser.getNick();
                        // With a nick, the input shows a reply prefix and the editor hint the
                        // nick; otherwise only the editor hint changes, and the input keeps the
                        // default text from resetState.
                        if (nick != null && !TextUtils.isEmpty(nick)) {
                            commentInput.setText("回复@" + nick);
                            if (replyDialog != null) {
                                replyDialog.setHint("@" + nick);
                            }
                        } else {
                            if (replyDialog != null) {
                                replyDialog.setHint("期待你的神评…");
                            }
                        }
                    }
                }
                //绑定列表数据
                List<BaseItemData> comments = FeedCommentManager.getInstance().buildItems();
                showComments(comments);
                loadComments();//加载第一页评论数据
            }
        }

        bindHeader();//绑定用户信息和按钮点击事件
        bindLikeClick();//绑定下方按钮点击事件
    }

    private void setDetailComponent(DetailPresenter container) {
        this.detailComponent = container;
    }

    public void setSource(int source) {
        this.source = source;
    }


    public void collapsePanel() {
        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Called by the sliding panel, since this view registered itself as its show listener; it
     * forwards the event to the PopGroupListener.
     */
    @Override
    public void expandedCallBack() {
        Log.e("coll", "expandedCallBack");
        if (popGroupListener != null) {
            popGroupListener.onExpanded();
        }
    }

    /**
     * Runs at the start of each open: hides and disables load-more and restores the default input
     * and hint text.
     */
    private void resetState() {

        replyText = "";
        replyHint = "";
        loadMoreEnabled = false;
        wrapperAdapter.setLoadMoreShown(false);
        wrapperAdapter.setLoadMoreEnabled(false);
        if (commentInput != null) {
            commentInput.setText("期待你的神评…");
        }
        if (replyDialog != null) {
            replyDialog.setHint("期待你的神评…");
        }

    }

    private void loadComments() {
        FeedCommentManager.getInstance().loadComments(listCallback);
    }


    public boolean isReplyDialogShowing() {

        return replyDialog != null ? replyDialog.isShowing() : false;

    }

    public void dismissReplyDialog() {
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
    }

    /**
     * Every redraw in this class goes through here: the list is diff-applied, the footer follows
     * the manager's enabled and hasMore flags, and the bottom bar is refreshed.
     */
    private void showComments(List<BaseItemData> comments) {

        wrapperAdapter.applyDiffData(comments);
        FeedCommentManager manager = FeedCommentManager.getInstance();
        boolean loadMore = manager.isLoadMoreEnabled();
        boolean hasMore = manager.hasMore();
        wrapperAdapter.setLoadMoreState(hasMore, loadMore);
        updateLikeState();

    }

    /**
     * On collapse, all requests on the shared net client are cancelled before the listener is
     * told.
     */
    @Override
    public void collapsedCallBack() {
        if (netClient != null) {
            netClient.cancelAll();
        }
        Log.e("coll", "collapsedCallBack");
        if (popGroupListener != null) {
            popGroupListener.onCollapsed();
        }

    }

    public interface PopGroupListener {

        void onExpanded();

        void onCollapsed();

    }

    /**
     * 拼接转发内容
     *
     * @param content  评论内容
     */
    private String buildQuoteContent(String content, String nick, String sIdMsgTp) {
        if (nick != null && !TextUtils.isEmpty(nick)) {
            sIdMsgTp = stripQuote(sIdMsgTp);
            String sAtNick = "//@" + nick + ":" + sIdMsgTp;
            if (content.length() + sAtNick.length() > 425) { //转发文本+评论>425时截取部分评论
                if (content.length() > 400) {
                    content = content.substring(0, 400);//最大评论长度 400
                }
                int maxAtlen = 425 - content.length();//可用转发文本长度
                if (sAtNick.length() > maxAtlen) {
                    sAtNick = sAtNick.substring(0, maxAtlen) + "...";//转发文本部分截取
                }
            }
            return content + sAtNick;
        }
        return content;
    }

    /**
     * 去除引用
     */
    private String stripQuote(String content) {
        if (content != null) {
            int i = content.indexOf("//@");
            if (i != -1) {
                return content.substring(0, i);
            }
        }
        return content;
    }

    public SlidingUpPanelLayout.PanelState getPanelState() {
        return slidingPanel != null ? slidingPanel.getPanelState() : null;
    }

    /**
     * Any state other than COLLAPSED is collapsed; unlike collapsePanel, this does not check
     * slidingPanel for null.
     */
    public void collapsePanelIfExpanded() {
        if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * createTime is the seconds key of the local entry. On success the root's reply count rises,
     * the entry takes status 0 with the server id and content, and the global and host counts
     * update; the report is sent even when the entry is gone. On failure the entry gets status 2,
     * which onResend requires.
     */
    public void sendComment(final long createTime, String rootScmtId, String parentScmtId, String toSuid, final String content) {
        // Only the latest send call is kept in the field; earlier calls still run to completion.
        sendRequest = commentService.replyComment(feedId, rootScmtId, parentScmtId, toSuid, content);
        sendRequest.enqueue(new ResultCallback<SendCommentResult>() {
            @Override
            public void onComplete(SendCommentResult resp) throws Exception {
                FeedComment feedComment = FeedCommentManager.getInstance().findCommentByTime(createTime);
                if (feedComment != null) {

                    int count = currentComment.getReplied_count();
                    currentComment.setReplied_count(count + 1);
                    feedComment.setSendStatus(0);
                    feedComment.setScmt_id(resp.getScmt_id());
                    feedComment.setContent(resp.getContent());

                    List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
                    showComments(items);
                    /*评论计数+1在评论成功时更新*/
                    CommentManager.getInstance().incrementTotal();
                    refreshDetail();
                }
                DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "0", "1", resp.getContent());
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "1", "1", content);
                FeedComment feedComment = FeedCommentManager.getInstance().findCommentByTime(createTime);
                if (feedComment != null) {
                    feedComment.setSendStatus(2);
                    List<BaseItemData> items = FeedCommentManager.getInstance().buildItems();
                    showComments(items);
                }
            }
        });

    }

    /**
     * Pushes CommentManager's total into the host's counter; skipped when there is no component or
     * host.
     */
    private void refreshDetail() {
        if (detailComponent != null && detailComponent.getHost() != null) detailComponent.getHost().setCommentCount(CommentManager.getInstance().getTotalCount());

    }
}
