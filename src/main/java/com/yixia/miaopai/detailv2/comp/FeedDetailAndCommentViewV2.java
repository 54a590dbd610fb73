/*
 * Shows a feed item's detail header (the player) above its comment list, and lets the user post,
 * resend, delete, like and unlike comments. All comment state lives in the CommentManager
 * singleton. Each change is applied to it locally first and then passed to refreshUi, which
 * rebuilds the item list, diffs it into the LoadMoreAdapter, sizes the spacer footer, updates the
 * load-more state and reports the total count to the DetailPresenter. Network calls then confirm
 * or mark the local change, and success events go out on EventBus. The constructors build every
 * view and adapter; setPanelController and setDetailCallback are expected before setBaseData,
 * which opens the manager and starts loading.
 */
package com.yixia.miaopai.detailv2.comp;

import android.content.Context;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedChildComment;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.GoodCommentDataEvent;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.miaopai.detailv2.DetailFragment;
import com.yixia.miaopai.detailv2.bean.FooterHeightItem;
import com.yixia.miaopai.detailv2.bean.PicInfo;
import com.yixia.miaopai.detailv2.view.ComputedHeightLinearlayoutManager;
import com.yixia.miaopai.detailv2.view.DetailHeaderHolder;
import com.yixia.miaopai.detailv2.view.FooterHeightHolder;
import com.yixia.miaopai.detial.adapter.FeedDetailAdapter;
import com.yixia.miaopai.detial.holder.DetailInfoHolder;
import com.yixia.miaopai.detial.holder.ExpandHolder;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.agent.HolderAgent;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.SoftKeyboardWatcher;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.comment.dialog.CommentEditDialog;
import com.yixia.videoeditor.comment.feed.load.FeedCommentManager;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;
import com.yixia.videoeditor.home.view.MPUserNameLayout;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

/**
 * Implements AccountListener so onLogin can finish a comment typed while logged out, and
 * HeightListener so the header holder can report its content height through onContentHeight.
 */
public class FeedDetailAndCommentViewV2 extends RelativeLayout implements AccountManager.AccountListener, DetailHeaderHolder.HeightListener {
    /**
     * 评论输入框
     */
    private CommentEditDialog commentDialog;
    /**
     * 评论列表的数据加载内容
     */
    private FeedDetailAdapter feedAdapter;
    /**
     * Wraps feedAdapter, holds the player header at headerPosition and the spacer footer at
     * footerPosition, and receives every list update through applyDiffData.
     */
    private LoadMoreAdapter headerFooterAdapter;
    /**
     * Gives access to the holder instances created for feedAdapter, so listeners can be attached
     * to ExpandHolder and DetailInfoHolder in initViews and setDetailCommentClick.
     */
    private HolderAgent delegateHolder;
    /**
     * Built in setBaseData and shared with the reply group and with reportMediaComment after a
     * successful send.
     */
    private FeedCommentStatisticsBean statisticsBean;
    /**
     * 评论用户的头像
     */
    private MpImageView userAvatarView;
    /**
     * 评论列表
     */
    private RecyclerView recyclerView;
    /**
     * 评论列表的头view
     */
    private int headerPosition;
    /**
     * Index returned by addFooterHolder; refreshUi replaces this footer's FooterHeightItem on
     * every refresh.
     */
    private int footerPosition;
    /**
     * 顶部播放view
     */
    private DetailHeaderHolder playerHelper;
    /**
     * 发表评论
     */
    private Call<SendCommentResult> sendCall;
    /**
     * 网络请求
     */
    Call<String> deleteCall;
    /**
     * Each call field holds the latest request of its kind; a new like or unlike cancels the
     * previous one of the same kind before it is sent.
     */
    Call<String> unlikeCall;
    Call<String> likeCall;
    private BaseLinearLayoutManager layoutManager;

    /**
     * Fixed header height of 211dp in pixels; in mode 1 it is both the stop point for resizing the
     * player and the part of the screen left out by the first automatic scroll.
     */
    private int headerHeightPx = ConvertToUtils.dp2Px(211);
    /**
     * Starts equal to headerHeightPx and is replaced by the height reported through
     * onContentHeight; it is the scroll distance in modes other than 1 and the reference height
     * for resizing the player.
     */
    private int maxScrollRange = ConvertToUtils.dp2Px(211);
    private int playerOffset;
    private ViewGroup rootView;
    private TextView titleView;

    /**
     * 评论和点赞请求
     */
    CommentApi commentRequester;
    /**
     * Used only to start the login flow when the editor reports that login is required.
     */
    LoginChecker loginService = LoginManager.getInstance();
    /**
     * 详情的Fragment
     */
    BaseFragment baseFragment;
    FeedBean feedBean;
    /**
     * Filled by updateFeedIds and used as the target ids of the create and destroy requests;
     * authorSuid is empty when the feed has no user.
     */
    String feedSmid;
    private String authorSuid;

    /**
     * Needs to be set before setBaseData and before the keyboard watcher fires, because those
     * paths call it without a null check; the other callers check for null.
     */
    public DetailCommentView panelController;

    public IntEventListener cardView;

    /**
     * Text and ids of a comment submitted while logged out; PicInfo's getPic and getPics carry the
     * content and the ids back to submitComment.
     */
    private PicInfo pendingComment;
    private Context context;

    /**
     * Each constructor inflates the layout at once, so the adapters, holders and dialog exist
     * before any setter runs.
     */
    public FeedDetailAndCommentViewV2(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public FeedDetailAndCommentViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public FeedDetailAndCommentViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }


    /**
     * The reply button of the panel opens the comment editor; commentDialog is never null here
     * because initViews runs in the constructor.
     */
    public void setPanelController(DetailCommentView panelController) {
        this.panelController = panelController;
        if (panelController != null) {
            panelController.setReplyClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDialog.showEditor();
                }
            });
        }
    }

    /**
     * 加载界面布局
     */
    public void inflateLayout() {
        // With attachToRoot set to true, the inflated children are added directly to this
        // RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.feedv2_detial_comment_layout, this, true);
        initViews(view);
    }

    /**
     * Stores the fragment and mode, builds the statistics bean from feedBean and shares it with
     * the reply group, then loads data; feedBean and panelController are dereferenced without null
     * checks.
     */
    public void setBaseData(BaseFragment baseFragment, FeedBean feedBean, int detailMode) {
        this.baseFragment = baseFragment;
        this.detailMode = detailMode;
        if (feedAdapter != null) {
            feedAdapter.setBaseFragment(baseFragment);
        }
        this.feedBean = feedBean;
        statisticsBean = new FeedCommentStatisticsBean();
        statisticsBean.impressionId = this.feedBean.getImpression_id();
        statisticsBean.module = String.valueOf(2);
        statisticsBean.smid = this.feedBean.getSmid();
        statisticsBean.source = DeliverConstants.Code.CODE_F + "";
        panelController.getReplyGroup().setStatisticsBean(statisticsBean);
        refreshData();
    }

    /**
     * Order matters: the feed ids are cached, CommentManager is opened for this feed and mode, its
     * CommentApi is taken, and only then do the normal and hot comment loads start; both loads
     * share listLoadCallback, so each completion calls refreshUi.
     */
    public void refreshData() {
        registerKeyboardListener();
        updateFeedIds();
        initCommentCache();
        loadCommentRequester();
        POUser user = AccountManager.getInstance().getCurrentUser();
        if (null != user) {
            String avatar = user.getAvatar();
            // A null avatar becomes an empty string before Uri.parse, and the image is requested
            // at 30dp square.
            Uri uri = Uri.parse(null == avatar ? "" : avatar);
            PhotoUtils.setImage(userAvatarView, uri, DeviceUtils.dipToPX(getContext(), 30), DeviceUtils.dipToPX(getContext(), 30));
        }
        CommentManager.getInstance().loadComments(listLoadCallback);
        CommentManager.getInstance().loadHotComments(listLoadCallback);
    }

    /**
     * Hands the header the play state through DetailParams and forwards every list scroll to
     * scrollChangeListener, which decides how the player and panel react.
     */
    public void setDetailData(int loop, DeliverEvent event, CardViewVideo mPlayingVideoView) {
        DetailParams detailParams = new DetailParams(getContext(), baseFragment, feedBean, loop,
                detailCallback, event, mPlayingVideoView, detailMode);
        headerFooterAdapter.setHeaderData(headerPosition, detailParams);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // computeVerticalScrollOffset gives the absolute offset from the top of the list;
                // only scrollY is read by the listener, so the other arguments are placeholders.
                int scrollY = recyclerView.computeVerticalScrollOffset();
                Log.e("detail", "on scroll dy = " + dy);
                Log.e("detail", "on scroll scrollY = " + scrollY);

                Log.e("detail", "on compute scrollY = " + totalDy);
                scrollChangeListener.onScrollChange(null, 0, scrollY, 0, 0);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listener registration follows attach and detach, so onLogin only fires while this view
        // is in a window.
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AccountManager.getInstance().addListener(this);
    }

    /**
     * When the keyboard hides, the reply panel's dialog is closed if the panel is expanded and the
     * dialog is showing; otherwise the main comment editor is dismissed, so the editor that owned
     * the keyboard closes with it.
     */
    private void registerKeyboardListener() {
        SoftKeyboardWatcher.watch(baseFragment.getActivity(), new SoftKeyboardWatcher.SoftKeyboardListener() {

            @Override
            public void onKeyboardShown(int keyboardSize) {

            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                if (panelController.getReplyGroup() != null
                        && panelController.getReplyGroup().getPanelState() != null
                        && panelController.getReplyGroup().getPanelState() ==
                                SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (panelController.getReplyGroup().isReplyDialogShowing()) {
                        panelController.getReplyGroup().dismissReplyDialog();
                    }
                } else {
                    commentDialog.dismiss();
                }
            }
        });
    }

    /**
     * Forwards the listener to the adapter; feedAdapter is created in initViews, so the null check
     * only guards against a subclass overriding initViews.
     */
    public void setCartView(IntEventListener cardView) {
        this.cardView = cardView;
        if (feedAdapter != null) {
            feedAdapter.setiCardView(cardView);
        }
    }

    private void loadCommentRequester() {
        commentRequester = CommentManager.getInstance().getCommentApi();
    }

    private void initCommentCache() {
        CommentManager.open(feedBean, detailMode);
    }

    /**
     * Local removal only: the comment leaves the manager, the total goes down by one and refreshUi
     * redraws. It is used both for comments that never reached the server and after the server
     * confirms a delete.
     */
    private void deleteComment(FeedComment comment) {
        CommentManager.getInstance().removeComment(comment);
        CommentManager.getInstance().decrementTotal();
        refreshUi();
    }

    /**
     * Leaves the previous ids untouched when feedBean is null.
     */
    private void updateFeedIds() {
        if (feedBean != null) {
            feedSmid = feedBean.getSmid();
            authorSuid = (feedBean.getUser() != null) ? feedBean.getUser().getSuid() : "";
        }
    }

    /**
     * Rebuilds and diffs the list only; unlike refreshUi, it does not touch the footer height, the
     * load-more state or the count reported to the host.
     */
    public void refreshCommentList() {
        List<BaseItemData> data = CommentManager.getInstance().buildDataList();
        headerFooterAdapter.applyDiffData(data);
    }

    /**
     * 初始化评论列表
     */
    protected void initViews(final View view) {
        rootView = (ViewGroup) view.findViewById(R.id.detial_view_root);

        titleView = (TextView) view.findViewById(R.id.tv_title);

        recyclerView = (RecyclerView) view.findViewById(R.id.feed_detail_list);
        userAvatarView = (MpImageView) view.findViewById(R.id.iv_send_comment_user);
        feedAdapter = new FeedDetailAdapter();
        // Java runs field initializers before the constructor body, so commentListener is already
        // set when the constructors call initViews; detailCallback is still null at this point.
        feedAdapter.isDetailAdapter=true;
        feedAdapter.setFeedCommentContract(commentListener);
        headerFooterAdapter = new LoadMoreAdapter(feedAdapter);
        // Kept in a field so scrollToComment can start its smooth scroller on it.
        layoutManager = new ComputedHeightLinearlayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        playerHelper = new DetailHeaderHolder(recyclerView);
        // The player header is added first, and heightListener2 routes its content height into
        // onContentHeight.
        headerPosition = headerFooterAdapter.addHeaderHolder(playerHelper);
        playerHelper.heightListener2 = this;
        headerFooterAdapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        // Nested scrolling is off; scroll reactions come from the listener installed in
        // setDetailData.
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setAdapter(headerFooterAdapter);
        commentDialog = new CommentEditDialog(getContext(), R.style.ListDialog);

        headerFooterAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next-page loads reuse listLoadCallback, so they refresh the UI the same way as
                // the first load.
                CommentManager.getInstance().loadComments(listLoadCallback);
            }
        });

        // A spacer footer whose height refreshUi sets so that a short list can still scroll far
        // enough.
        FooterHeightHolder footerHolder = new FooterHeightHolder(recyclerView);
        footerPosition = headerFooterAdapter.addFooterHolder(footerHolder);

        delegateHolder = new HolderAgent(recyclerView, feedAdapter);

        ExpandHolder expandHolder = (ExpandHolder)delegateHolder.
                getOrCreateHolder(ExpandHolder.class);
        expandHolder.setExpandClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the manager dirty before rebuilding so the list reflects the expanded
                // state; footer and count are left as they are.
                CommentManager.getInstance().markDirty(true);
                List<BaseItemData> data = CommentManager.getInstance().buildDataList();
                headerFooterAdapter.applyDiffData(data);
            }
        });

        DetailInfoHolder infoHolder = (DetailInfoHolder)delegateHolder.
                getOrCreateHolder(DetailInfoHolder.class);
        infoHolder.setRelationCall(new MPUserNameLayout.ShowRelationCallback() {
            @Override
            public void onRelationShown(boolean isFollowed) {
                // Whether comments are enabled follows the follow state shown in the info holder,
                // and the list is rebuilt to match.
                CommentManager.getInstance().setCommentsEnabled(isFollowed);
                refreshCommentList();
            }
        });

        commentDialog.setListener(new CommentEditDialog.CommentEditListener() {
            @Override
            public void onSubmit(String content, String[] ids) {
                submitComment(content, ids);
            }

            // While the editor is showing, the panel's reply bar is hidden; it is shown again when
            // the editor is dismissed.
            @Override
            public void onShow() {
                if (panelController != null) {
                    panelController.hideReply();
                }
            }

            @Override
            public void onEditorDismiss() {
                if (panelController != null) {
                    panelController.showReply();
                }
                if (commentDialog != null) {
                    commentDialog.dismiss();
                }
            }

            @Override
            public void onLoginRequired(String content, String[] ids) {
                // The text and ids are kept while the login page is open, and then onLogin
                // submits them once and clears them.
                pendingComment = new PicInfo(content, ids);
                loginService.checkLogin(getContext());
            }
        });
    }

    /**
     * Adds the comment locally with send status 1 before any request. created_at is in whole
     * seconds (12345678 ms becomes 12345) and is the key the send callbacks use to find this
     * comment again, since it has no server id yet.
     */
    private void submitComment(String content, String[] ids) {
        // add this comment into our list and the total count of comments
        FeedComment feedComment = new FeedComment();
        feedComment.setCreated_at(System.currentTimeMillis() / 1000);
        feedComment.setContent(content);
        CommentUser replyUser = new CommentUser();
        POUser user = AccountManager.getInstance().getCurrentUser();
        // With no current user, the comment keeps an empty CommentUser and no suid.
        if (user != null) {
            feedComment.setSuid(user.getSuid());
            replyUser.setNick(user.getNick());
            replyUser.setSuid(user.getSuid());
            replyUser.setAvatar(user.getAvatar());
            replyUser.setV(user.getV());
        }
        feedComment.setFrom_user(replyUser);
        feedComment.setSendStatus(1);
        // The comment is added and counted, the UI is redrawn and scrolled, and only then is the
        // request sent.
        CommentManager.getInstance().addComment(feedComment);
        CommentManager.getInstance().incrementTotal();
        refreshUi();
        scrollToComment();
        sendCommentRequest(content, feedComment.getCreated_at());
    }

    /**
     * Finds the first count-description or load-status item in the adapter data and snaps the item
     * two places above it to the top. For example, a marker at index 7 targets position 5; a
     * computed position of 0 (no marker, or a marker at index 2) skips the scroll.
     */
    public void scrollToComment() {
        if (recyclerView != null) {
            int position = 0;
            List<BaseItemData> dataList = feedAdapter.getAdapterData();
            for (int i = 0, n = dataList.size(); i < n; i++) {
                BaseItemData data = dataList.get(i);
                if (data instanceof FeedCommentTotalCountDescItemData ||
                        data instanceof FeedCommentLoadStatusItemData) {
                    position = i - 2;
                    break;
                }
            }
            if (position != 0) {
                int finalPosition = position;
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(finalPosition);
                layoutManager.startSmoothScroll(smoothScroller);
            }
            // Runs 800 ms later whether or not a scroll started, so the host checks the header's
            // visibility after the smooth scroll has had time to move.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerHelper != null) {
                        detailCallback.getHost().checkHeaderVisibility(playerHelper.getContentView());
                    }
                }
            }, 800);
        }
    }

    /**
     * Single redraw path for all comment changes. The footer pads short lists by 120dp for each
     * missing item below three: one loaded comment gives 240dp, two give 120dp, and zero or three
     * or more give no padding.
     */
    public void refreshUi() {
        Log.e("detail", "notifyUI");
        CommentManager manager = CommentManager.getInstance();
        List<BaseItemData> data = CommentManager.getInstance().buildDataList();

        int loadedCount = CommentManager.getInstance().getLoadedCount();
        if (loadedCount > 0 && loadedCount < 3) {
            headerFooterAdapter.setFooterData(footerPosition, new FooterHeightItem((3 - loadedCount) * ConvertToUtils.dp2Px(120)));
        } else {
            headerFooterAdapter.setFooterData(footerPosition, new FooterHeightItem(0));
        }

        // The footer height is set before the diff so the list is laid out once with the new
        // spacing.
        headerFooterAdapter.applyDiffData(data);
        boolean canLoadMore = manager.canLoadMore();
        boolean hasMore = manager.hasMore();
        headerFooterAdapter.setLoadMoreState(hasMore, canLoadMore);
        // The host gets the manager's total count on every refresh.
        detailCallback.notifyHostState(manager.getTotalCount());
    }

    public void sendCommentRequest(String content, final long createTime) {
        // Only the latest send call is kept in the field; earlier calls still run to completion.
        sendCall = commentRequester.createComment(feedSmid, authorSuid, content, "");
        sendCall.enqueue(new ResultCallback<SendCommentResult>() {
            @Override
            public void onComplete(SendCommentResult result) throws Exception {
                onSendSuccess(result);
            }

            public void onSendSuccess(SendCommentResult result) throws Exception {
                // The host is notified first, even when the local comment can no longer be found.
                detailCallback.notifyHostState(CommentManager.getInstance().getTotalCount());
                FeedComment comment = CommentManager.getInstance().findCommentByTime(createTime);
                if (comment != null) {
                    // Status 0 marks the comment as sent, and the server's id and content replace
                    // the local ones; then a FollowComment with isAdd true is posted on EventBus
                    // and the comment is reported to statistics.
                    comment.setSendStatus(0);
                    comment.setScmt_id(result.getScmt_id());
                    comment.setContent(result.getContent());
                    refreshUi();
                    FollowComment followComment = new FollowComment();
                    followComment.isAdd = true;
                    followComment.commentId = comment.getScmt_id();
                    followComment.smid = feedSmid;
                    followComment.avatar = comment.getFrom_user() != null ? comment.getFrom_user().getAvatar() : "";
                    followComment.content = comment.getContent();
                    followComment.created_at = comment.getCreated_at();
                    followComment.nick = comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "";
                    followComment.suid = comment.getFrom_user() != null ? comment.getFrom_user().getSuid() : "";
                    followComment.v = comment.getFrom_user() != null ? comment.getFrom_user().getV() : 0;
                    followComment.commentSendType = 1;
                    org.greenrobot.eventbus.EventBus.getDefault().post(followComment);

                    DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "0", "1", result.getContent());
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                super.onFailed(ex);
                // For two specific API status codes, the server message is shown as a long toast
                // when it is not empty; any failure sets status 2, which is the only status
                // onResend will resend.
                if (ex instanceof ApiException) {
                    int code = ((ApiException) ex).getStatus();
                    if (code == 340009 || code == 340010) {
                        String msg = ((ApiException) ex).getMsg();
                        if (!StringUtils.isEmpty(msg)) {
                            ToastUtils.showLongToast(msg);
                        }
                    }
                }
                FeedComment comment = CommentManager.getInstance().findCommentByTime(createTime);
                if (comment != null) {
                    comment.setSendStatus(2);
                    refreshUi();
                }
            }
        });
    }

    // Public Method List
    public void pausePlayer() {
        // Pausing and resuming both delegate to the header holder, which owns the player content.
        if (playerHelper != null) {
            playerHelper.notifyContentChanged();
        }
    }

    public void resumePlayer() {
        playerHelper.refreshContent();
    }

    public void setDetailCommentClick(DetialMediaInfoView.CommentClickListener callback) {
        if (null != delegateHolder) {
            // Attaches the comment-click callback to the info holder obtained through the same
            // HolderAgent as in initViews.
            DetailInfoHolder detailInfoHolder = (DetailInfoHolder) delegateHolder.
                    getOrCreateHolder(DetailInfoHolder.class);
            detailInfoHolder.setDetailCommentClick(callback);
        }
    }

    public void setDetailCallback(DetailPresenter callback) {
        // isCommentTop is copied into scrollAfterLoad, so the first load to finish scrolls the
        // list toward the comments. refreshUi calls this callback, so it needs to be set before
        // any load completes.
        this.detailCallback = callback;
        scrollAfterLoad = callback.isCommentTop;
    }

    DetailPresenter detailCallback;

    public void updatePlayPosition(int playPosition, String smid, int lineNo) {
        if (playerHelper != null) {
            playerHelper.updateContent(playPosition, smid, lineNo);
        }
    }

    public void scrollListBy(final int distance) {
        // The vertical smooth scroll is posted on the list with a 200 ms delay.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollBy(0, distance);
            }
        }, 200);
    }

    public void requestDeleteComment(String scmtId, long createdAt) {
        // Uses the same delete path as a delete from a comment row.
        if (commentListener != null) {
            commentListener.onDeleteComment(scmtId, createdAt);
        }
    }

    /**
     * 点赞及取消点赞操作
     */

    public CommentActionListener commentListener = new CommentActionListener() {
        @Override
        public void onItemClick(String scmtId) {
            // Silently returns on an empty id, an unknown comment, a missing reply panel, or a
            // host that is not a DetailFragment; otherwise it opens the reply panel for this
            // top-level comment.
            if (scmtId == null || TextUtils.isEmpty(scmtId)) {
                return;
            }

            FeedComment comment = CommentManager.getInstance().findCommentById(scmtId);
            if (comment == null) {
                return;
            }
            if (panelController == null || panelController.getReplyGroup() == null) {
                return;
            }

            // This local authorSuid shadows the field and is recomputed from feedBean, with an
            // empty default.
            String authorSuid = "";
            if (feedBean != null && feedBean.getUser() != null) {
                authorSuid = feedBean.getUser().getSuid();
            }

            if (baseFragment instanceof DetailFragment) {
                panelController.getReplyGroup().open(
                        ((DetailFragment) baseFragment).getPresenter(), comment, feedSmid, false, authorSuid);
            }
        }

        @Override
        public void onDeleteComment(String smid, final long created_at) {
            // The first argument is a comment id. When it is empty, the comment never reached the
            // server and is removed locally by its creation time, with no request.
            if (smid == null || TextUtils.isEmpty(smid)) {
                FeedComment comment = CommentManager.getInstance().findCommentByTime(created_at);
                if (comment != null) {
                    //删除此条评论
                    deleteComment(comment);
                }
                return;
            }

            // A pending delete is cancelled before the next one is sent.
            if (deleteCall != null) {
                deleteCall.cancel();
            }
            deleteCall = commentRequester.destroyComment(smid, feedSmid);
            deleteCall.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String result) throws Exception {
                    onReplySuccess(result);
                }

                public void onReplySuccess(String result) throws Exception {
                    // The host is notified with the count before removal; deleteComment's
                    // refreshUi then reports the decremented total.
                    detailCallback.notifyHostState(CommentManager.getInstance().getTotalCount());

                    FeedComment comment = CommentManager.getInstance().findCommentByTime(created_at);
                    if (comment != null) {
                        deleteComment(comment);
                        // On success the removal is announced on EventBus as a FollowComment with
                        // isAdd false.
                        FollowComment followComment = new FollowComment();
                        followComment.isAdd = false;
                        followComment.smid = feedSmid;
                        followComment.commentId = comment.getScmt_id();
                        followComment.avatar = comment.getFrom_user() != null ? comment.getFrom_user().getAvatar() : "";
                        followComment.content = comment.getContent();
                        followComment.created_at = comment.getCreated_at();
                        followComment.nick = comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "";
                        followComment.suid = (comment.getFrom_user() != null ? comment.getFrom_user().getSuid() : "");
                        followComment.v = comment.getFrom_user() != null ? comment.getFrom_user().getV() : 0;
                        followComment.commentSendType = 1;
                        org.greenrobot.eventbus.EventBus.getDefault().post(followComment);
                    }
                }

                @Override
                public void onFailed(Throwable ex) {
                    super.onFailed(ex);
                    // On failure the exception message is shown as a long toast and the comment
                    // stays in the list.
                    ToastUtils.showLongToast(ex.getMessage());
                    if (FeedCommentManager.getInstance().findCommentByTime(created_at) != null) {
                    }

                }
            });
        }

        @Override
        public void onUserClick(String suid) {
            // A tap on an avatar opens that user's profile page through the router.
            new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class).startMyPageActiviy(suid);//点击头像事件
        }

        @Override
        public void onUnlike(final String smid) {
            if (StringUtils.isEmpty(smid)) {
                return;
            }
            // In this method smid is a comment id; when neither a top-level copy nor a child
            // comment matches, only the refresh and the request run.
            List<FeedComment> copies = CommentManager.getInstance().findCommentsById(smid);
            if (!copies.isEmpty()) {
                // Optimistic update: the count and flag change before the request and are not
                // reverted here, on every copy (the hot list's too). Top-level comments are
                // searched first, then child comments.
                for (FeedComment copy : copies) {
                    copy.setLiked_count(copy.getLiked_count() - 1);
                    copy.setLiked(0);
                }
            } else {
                FeedChildComment childComment = CommentManager.getInstance().findChildComment(smid);
                if (childComment != null) {
                    childComment.setLiked_count(childComment.getLiked_count() - 1);
                    childComment.setLiked(0);
                }
            }
            refreshUi();

            // A pending unlike is cancelled, and the success event is published only when the
            // server completes.
            if (unlikeCall != null) {
                unlikeCall.cancel();
            }
            unlikeCall = commentRequester.dislikeComment(smid);

            unlikeCall.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String result) throws Exception {
                    onUnlikeSuccess(result);
                }

                public void onUnlikeSuccess(String result) throws Exception {

                    publishGoodCommentEvent(false, smid);
                }
            });
        }

        @Override
        public void onLike(final String smid) {
            if (StringUtils.isEmpty(smid)) {
                return;
            }
            List<FeedComment> copies = CommentManager.getInstance().findCommentsById(smid);
            if (!copies.isEmpty()) {
                for (FeedComment copy : copies) {
                    copy.setLiked_count(copy.getLiked_count() + 1);
                    copy.setLiked(1);
                }
            } else {
                FeedChildComment childComment = CommentManager.getInstance().findChildComment(smid);
                if (childComment != null) {
                    childComment.setLiked_count(childComment.getLiked_count() + 1);
                    childComment.setLiked(1);
                }
            }
            refreshUi();

            if (likeCall != null) {
                likeCall.cancel();
            }
            likeCall = commentRequester.likeComment(smid);

            likeCall.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String result) throws Exception {
                    onLikeSuccess(result);
                }

                public void onLikeSuccess(String result) throws Exception {
                    publishGoodCommentEvent(true, smid);
                }
            });
        }

        // The event's smid is the feed id from detailCallback, scmtId is the comment id, and b is
        // true for a like and false for an unlike.
        private void publishGoodCommentEvent(boolean b, String smid) {
            GoodCommentDataEvent goodEvent = new GoodCommentDataEvent();
            goodEvent.setB(b);
            goodEvent.setSmid(detailCallback.smid);
            goodEvent.setScmtId(smid);
            org.greenrobot.eventbus.EventBus.getDefault().post(goodEvent);
        }

        @Override
        public void onRefresh() {
            CommentManager.getInstance().clear();
            CommentManager.open(feedBean, detailMode);
            CommentManager.getInstance().loadComments(listLoadCallback);
            CommentManager.getInstance().loadHotComments(listLoadCallback);
        }

        @Override
        public void onResend(String smid, long created_at) {
            if (!LoginManager.getInstance().isLoggedIn(getContext())) {
                return;
            }
            if (!LoginManager.getInstance().isPhoneBound(getContext())) {
                return;
            }
            FeedComment comment = null;
            if (smid == null || TextUtils.isEmpty(smid)) {
                comment = CommentManager.getInstance().findCommentByTime(created_at);
            } else {
                comment = CommentManager.getInstance().findCommentById(smid);
            }
            if (comment != null && (comment.getSendStatus() == 2)) {
                comment.setSendStatus(1);
                refreshUi();
                sendCommentRequest(comment.getContent(), comment.getCreated_at());
            }
        }
    };

    /**
     * Shared by the normal, hot and load-more requests; each completion redraws from
     * CommentManager state rather than from the returned items.
     */
    ResultCallback<List<BaseItemData>> listLoadCallback = new ResultCallback<List<BaseItemData>>() {
        @Override
        public void onComplete(List<BaseItemData> result) throws Exception {
            onDataLoaded(result);
        }

        @Override
        public void onStart() {
        }

        public void onDataLoaded(List<BaseItemData> data) throws Exception {
            refreshUi();
            // One-shot: the first load to finish clears the flag. In mode 1 the list scrolls by
            // the screen height minus the 211dp header, for example 2000 px minus 633 px at 3x
            // density gives 1367 px; other modes scroll by maxScrollRange.
            if (scrollAfterLoad) {// deal with scroll to comment
                scrollAfterLoad = false;
                if (detailMode == 1) {
                    int screenHeight = DeviceUtils.getDisplayRealHeight(getContext());
                    scrollListBy(screenHeight - headerHeightPx);
                } else {
                    scrollListBy(maxScrollRange);
                }
            }
        }

        @Override
        public void onFailed(Throwable ex) {
            // A failed load still redraws, so the footer and load-more state match what the
            // manager holds.
            refreshUi();
        }
    };

    private boolean scrollAfterLoad = false;
    private int lastScrollY = -1;
    /**
     * Defaults to 2 until setBaseData sets it; mode 1 selects the player-resizing branch and the
     * screen-based first scroll.
     */
    int detailMode = 2;

    @Override
    public void onLogin(POUser user) {
        // Submits the comment saved before login once and then clears it; a login without a
        // pending comment does nothing.
        if (pendingComment != null) {
            submitComment(pendingComment.getPic(), pendingComment.getPics());
            pendingComment = null;
        }
    }

    @Override
    public void onLogout() {
        //NOOP
    }

    @Override
    public void onContentHeight(int height) {
        // The reported header content height becomes the reference range for scrolling and
        // resizing the player.
        maxScrollRange = height;
        playerOffset = playerHelper.getContentHeightPx();
    }

    /**
     * In mode 1 the player is resized while more than the header height is left above it. For
     * example, with maxScrollRange 1800 and headerHeightPx 633, scrollY 1000 leaves 800 and calls
     * updateLayout(1800, 800), while scrollY 1200 leaves 600 and changes nothing. Panel spacing is
     * updated in every mode.
     */
    NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            int scrollYNew = scrollY;

            if (detailMode == 1) {
                if (maxScrollRange - scrollYNew <= headerHeightPx) {
                    // already reached the header, NOOP
                } else {
                    playerHelper.updateLayout(maxScrollRange, maxScrollRange - scrollYNew);
                }
            }
            if (panelController != null) {
                panelController.setSpacing(scrollYNew, maxScrollRange);
            }
        }
    };

}
