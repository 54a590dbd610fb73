/*
 * Binds a FeedBean into a feed card that plays video inline, takes a quick comment and reports
 * play statistics. initView builds the player inside wrapper_layout together with the POPlayer,
 * CardViewVideo and DeliverEvent objects that every later bind reuses. bindFeed fills the
 * statistics first, then the base card, the comment box, the click listener's item and the player
 * data, and finally sizes the player to the video's shape. The scroll callbacks start or release
 * playback and time how long the card stays at least half visible, reporting that span as a view
 * event. A quick comment goes through CommentApi, and a FollowComment is posted on the default
 * EventBus twice for each send: with status 0 when the request starts and with status 1 and the
 * server's id when it succeeds.
 */
package com.yixia.videoeditor.home.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.bean.player.POPlayer;
import com.yixia.bean.user.POUser;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mpfeed.R;
import com.yixia.router.SmallVideoFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.blacklist.ui.BlackListActivity;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.PlayerHost;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.player.factory.ListPlayerFactory;
import com.yixia.videoeditor.player.scroll.active.ScrollStateHandler;
import com.yixia.videoeditor.player.scroll.active.UnAutoPlayListViewItemActiveCalculator;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.player.utils.PlayerControllerCallback;
import com.yixia.videoeditor.player.utils.Utils;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 列表播放器
 */

public class FeedItemPlayHolder2 extends BaseFeedHolder implements ScrollItemCallback {

    /**
     * Read once in initView. adjustPlayerSize may lower screenWidth to screenHeight, and the
     * lowered value stays for every later bind.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Created once per holder in initView and reused for each bind; bindFeed only hands it new
     * data through setUp.
     */
    private PlayerHost videoPlayer;

    /**
     * 播放器点击
     */
    private PlayClickListener playClickListener;
    /**
     * 播放相关的统计
     */
    private DeliverEvent playStatistics;
    /**
     * 播放器数据
     */
    private POPlayer playerData;
    /**
     * 播放器容器
     */
    private FrameLayout wrapperLayout;
    /**
     * Read only by the click listener: when it is an UnAutoPlayListViewItemActiveCalculator, a tap
     * on an idle player activates this position through it.
     */
    private ScrollStateHandler scrollController;

    /**
     * Gates the hide timer. It also picks which tap branch PlayClickListener takes, and it feeds
     * the mode passed to setUp.
     */
    private boolean timerEnabled;
    private Handler timerHandler;

    private RequestManager serviceFactory;
    private CommentApi commentService;
    private QuickCommentWatcher commentWatcher;
    /**
     * Zero means no visibility span is open. Otherwise it holds the time the span started, set in
     * setActive or when the card reached 50% visible.
     */
    private long playStartTime;
    /**
     * When true, a tap takes the controller branch of PlayClickListener instead of opening the
     * detail page.
     */
    private boolean userPaused;
    private PlayerControllerCallback controllerCallback;

    @Override
    public void bindData(Object data) {
        // Any data that is not a FeedBean fails with a ClassCastException here.
        bindFeed((FeedBean) data);
    }

    @Override
    protected void initView() {
        super.initView();
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        screenHeight = DeviceUtils.getScreenHeight(getContext());
        // bindStatistics returns early while playStatistics or player is null, so these must be
        // created here before any bind.
        playStatistics = new DeliverEvent();
        playerData = new POPlayer();
        player = new CardViewVideo();
        initServices();
        wrapperLayout = (FrameLayout) findViewById(R.id.wrapper_layout);
        // The player is added to wrapperLayout, which adjustPlayerSize later resizes to match the
        // player.
        videoPlayer = (new ListPlayerFactory()).createPlayer(getContext(), wrapperLayout, false);
        playClickListener = new PlayClickListener();
        ((MPVideoPlayer) videoPlayer).setOnClickListener(playClickListener);
        // The name row gets the same CardViewVideo that bindStatistics and bindFeed fill, so both
        // see the same source and ids.
        views.userNameLayout.setParams(fragment, player);
    }

    @Override
    public void initListener() {
        super.initListener();
        bindListeners();
    }

    private void bindListeners() {
        // On focus, the box's screen bottom and this adapter position go to the fragment, and a
        // delivery event is reported with the item's smid and impression id.
        views.commentEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                views.commentEdit.setBackground(getContext().getResources().getDrawable(R.drawable.mpuser_send_d3d3d8));
                int bottom = getQuickCommentBottom();
                int selectedPosition = getAdapterPosition();
                fragment.onSelectedPageChanged(bottom, selectedPosition);
                if(fragment != null && getItemData() != null){
                    fragment.deliverEvent(source,((FeedBean) getItemData()).getSmid(),((FeedBean) getItemData()).getImpression_id());
                }
            }
        });
        // The watcher is reused and re-pointed at this holder. Removing it before adding keeps a
        // second call from registering it twice on the same EditText.
        if (commentWatcher == null) {
            commentWatcher = new QuickCommentWatcher(this);

        } else {
            commentWatcher.setHolder(this);
        }
        if (commentWatcher != null) {
            views.commentEdit.removeTextChangedListener(commentWatcher);
            views.commentEdit.addTextChangedListener(commentWatcher);
        }
        // When the fragment's view leaves the window, this listener unregisters itself and
        // detaches the text watcher.
        fragment.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (null != commentWatcher) {
                    views.commentEdit.removeTextChangedListener(commentWatcher);
                }
            }
        });
        views.commentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The send is stopped, before any request, when there is no network or checkLogin
                // returns false.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showLongToast("无网络连接，请稍后重试");
                    return;
                }
                if (!LoginManager.getInstance().checkLogin(getContext())) {
                    return;
                }
                // The FeedBean comes from the tag that bindQuickComment sets. The text is captured
                // before onStart clears it, so the failure report still has what was typed.
                final FeedBean feedBean = (FeedBean) v.getTag();
                final String smid = feedBean.getSmid();
                // The same timeId goes on both FollowComment posts of this send.
                final long timeId = System.currentTimeMillis();
                final String quickComment = feedBean.getQuickComment();
                commentService.createComment(smid
                        , feedBean.getUser().getSuid()
                        , feedBean.getQuickComment(), "").enqueue(new NetCallback() {
                    @Override
                    public void onComplete(Object data) throws Exception {
                        onCommentSent((SendCommentResult) data);
                    }

                    @Override
                    public void onStart() {
                        // This post goes out before the reply, with an empty id and status 0.
                        // Clearing the input fires the watcher, which hides the button and clears
                        // the stored text; the item is also reset explicitly.
                        postFollowComment("", quickComment, smid, 0, timeId);
                        views.commentEdit.setText("");
                        ((FeedBean) getItemData()).setQuickComment("");
                        DeviceUtils.hideSoftInput(fragment.getActivity());

                    }

                    // Posts status 1 with the server's comment id and content, then reports the
                    // comment. This report differs from the failure report only in its first flag
                    // and in using the server's content.
                    public void onCommentSent(SendCommentResult sendCommentResult) throws Exception {
                        postFollowComment(sendCommentResult.getScmt_id(), sendCommentResult.getContent(), smid, 1, timeId);
                        FeedCommentStatisticsBean feedCommentStatisticsBean = new FeedCommentStatisticsBean();
                        if (playStatistics != null) {
                            feedCommentStatisticsBean.setSource(String.valueOf(playStatistics.getSource()));
                        }
                        if (null != feedBean) {
                            feedCommentStatisticsBean.setImpressionId(feedBean.getImpression_id());
                            feedCommentStatisticsBean.setSmid(feedBean.getSmid());
                            feedCommentStatisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_ONE));
                        }
                        DeliverStatistics.getInstance().reportMediaComment(feedCommentStatisticsBean, "0", "1", sendCommentResult.getContent());

                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // Failure posts no second FollowComment; it only reports the captured text
                        // with the first flag set to "1".
                        FeedCommentStatisticsBean feedCommentStatisticsBean = new FeedCommentStatisticsBean();
                        if (playStatistics != null) {
                            feedCommentStatisticsBean.setSource(String.valueOf(playStatistics.getSource()));
                        }
                        if (null != feedBean) {
                            feedCommentStatisticsBean.setImpressionId(feedBean.getImpression_id());
                            feedCommentStatisticsBean.setSmid(feedBean.getSmid());
                            feedCommentStatisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_ONE));
                        }
                        DeliverStatistics.getInstance().reportMediaComment(feedCommentStatisticsBean, "1", "1", quickComment);
                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Does nothing without a logged-in user. Otherwise it builds an added FollowComment that
     * carries the current user's nick, suid and v with the given id, status and timeId.
     */
    private void postFollowComment(String scmt_id, String content, String smid, int status, long timeId) {
        if (AccountManager.getInstance() == null || AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        POUser poUser = AccountManager.getInstance().getCurrentUser();
        FollowComment followComment = new FollowComment();
        followComment.commentId = scmt_id;
        followComment.content = content;
        followComment.isAdd = true;
        followComment.smid = smid;
        followComment.nick = poUser.getNick();
        followComment.suid = poUser.getSuid();
        followComment.v = poUser.getV();
        followComment.commentSendType = status;
        followComment.commentTimeId = timeId;
        EventBus.getDefault().post(followComment);
    }

    /**
     * The send button is tagged with this feed, and the click handler reads it back from there.
     * Restoring the saved draft into the EditText runs the text watcher, which shows or hides the
     * send button for that text.
     */
    private void bindQuickComment(FeedBean feedBean) {
        long showQuickCommentViewStart = System.currentTimeMillis();
        if (feedBean != null) {
            views.commentSend.setTag(feedBean);
            // The container shows only when a user is logged in and the feed has its quick comment
            // shown; in every other case it is hidden.
            if (AccountManager.getInstance() != null && AccountManager.getInstance().isLogin()) {
                views.commentEdit.setText(feedBean.getQuickComment());
                if (feedBean.isQuickCommentShow()) {
                    views.commentContainer.setVisibility(View.VISIBLE);
                } else {
                    views.commentContainer.setVisibility(View.GONE);
                }
            } else {
                views.commentContainer.setVisibility(View.GONE);
            }
            Logger.e("TimeStamp", "showQuickCommentView->time:" + (System.currentTimeMillis() - showQuickCommentViewStart));

        }
    }

    /**
     * 统计推荐信息绑定
     */
    private void bindStatistics(FeedBean feedBean) {
        // The first meta_data element is read without a check, so a feed must carry at least one.
        if (feedBean == null || playStatistics == null || player == null) {
            return;
        }
        MetaDataBean metaDataBean = (MetaDataBean) feedBean.getMeta_data().get(0);
        playStatistics.setSource(source);
        playStatistics.setSmid(feedBean.getSmid());
        playStatistics.setMtype(DeliverConstants.Kind.KIND_ONE);
        playStatistics.setImpressionId(feedBean.getImpression_id());
        playStatistics.setFlag(feedBean.getFlag());
        playStatistics.setFavorCount(feedBean.getLikes_count());
        playStatistics.setCommentCount(feedBean.getComments_count());
        // The views count is copied both here and into playerData in bindFeed.
        playStatistics.setPlayCount((long) metaDataBean.getViews_count());
        player.setSource(source);
        player.setImpressionId(feedBean.getImpression_id());
        player.setSmid(feedBean.getSmid());
        player.setSvid(metaDataBean.getSvid());
    }

    @Override
    public void bindFeed(FeedBean feedBean) {
        // Statistics come before super.bindFeed and before setUp, so the card object already
        // carries this feed's source, smid and svid when the player gets it.
        bindStatistics(feedBean);
        super.bindFeed(feedBean);
        Logger.e("FeedItemPlayHolder", "smid:" + feedBean.getSmid() + " position:" + getAdapterPosition());
        long startBindQuick = System.currentTimeMillis();
        // In reward mode the comment views are not rebound and keep whatever an earlier bind left
        // in them.
        if (!fragment.isReward)
            bindQuickComment(feedBean);
        Logger.e("TimeStamp", " bindData(showQuickCommentView)->time:" + (System.currentTimeMillis() - startBindQuick));
        long bindDataStart = System.currentTimeMillis();
        // The position is captured now, and the listener uses it later when it calls setActive.
        playClickListener.setItem(feedBean, getAdapterPosition());
        shareClickListener.bindWithFlag(getContext(), feedBean, fragment, fragment, fragment.isReward, this, player);
        Logger.e("TimeStamp", " bindData(setParams)->time:" + (System.currentTimeMillis() - bindDataStart));
        long setUpStart = System.currentTimeMillis();
        MetaDataBean metaDataBean = (MetaDataBean) feedBean.getMeta_data().get(0);
        Logger.e("FeedItemPlayHolder", "svid:" + metaDataBean.getSvid() + " position:" + getAdapterPosition());
        int videoWidth = metaDataBean.getUpload().getWidth();
        int videoHeight = metaDataBean.getUpload().getHeight();
        playerData.setPlayUrl(Utils.getPlayUrl(metaDataBean.getPlay_urls()));
        playerData.setWidth(videoWidth);
        playerData.setHeight(videoHeight);
        playerData.setImgUrl(metaDataBean.getPics().getPic());
        // The upload length is scaled by 1000; for example, 15 becomes 15000.
        playerData.setDuration((metaDataBean.getUpload().getLength() * 1000));
        playerData.setPlayCount(metaDataBean.getViews_count());
        playerData.setCardViewVideo(player);
        if (null != videoPlayer)
            videoPlayer.setUp(playerData, getAdapterPosition(), !timerEnabled && !fragment.isReward ? 1 : 2);
        Logger.e("TimeStamp", "bindData(setUp)->time:" + (System.currentTimeMillis() - setUpStart));
        adjustPlayerSize(videoWidth, videoHeight);
        Logger.e("TimeStamp", " bindData(totalTime)->time:" + (System.currentTimeMillis() - bindDataStart));
    }

    /**
     * Zero sizes fall back to 16:9 of the screen width; for example, 1080 gives 1080×607. A square
     * video is shown width by width, and a wide one scales its height, so 1920×1080 on a 1080
     * screen gives 607. A tall video is fixed at 5:4, which gives 1350. In landscape, screenWidth
     * is first cut to the screen height.
     */
    private void adjustPlayerSize(int videoWidth, int videoHight) {
        long requestLayoutStart = System.currentTimeMillis();
        ViewGroup.LayoutParams vlp = ((MPVideoPlayer) videoPlayer).getLayoutParams();
        if (videoWidth == 0 || videoHight == 0) {
            videoWidth = screenWidth;
            videoHight = screenWidth * 9 / 16;
        }
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        if (videoHight == videoWidth) {
            vlp.width = screenWidth;
            vlp.height = screenWidth;
        } else if (videoWidth > videoHight) {
            vlp.height = screenWidth * videoHight / videoWidth;
            vlp.width = screenWidth;
        } else if (videoWidth < videoHight) {

            vlp.height = screenWidth * 5 / 4;
            vlp.width = screenWidth;
        }
        // The wrapper takes the same size as the player, and requestLayout applies it.
        wrapperLayout.getLayoutParams().width = vlp.width;
        wrapperLayout.getLayoutParams().height = vlp.height;
        wrapperLayout.requestLayout();
        Logger.e("TimeStamp", "bindData(requestLayout)->time:" + (System.currentTimeMillis() - requestLayoutStart));
    }


    @Override
    public void setActive(View view, int i) {
        System.currentTimeMillis();
        // Activation also opens the visibility span, replacing any start time already held.
        playStartTime = System.currentTimeMillis();
        // Only an idle player is started, so reactivating a card that is already playing does not
        // restart it.
        if (videoPlayer != null && videoPlayer.isIdle()) {
            if (player != null)
                player.setPlayType(2);
            videoPlayer.start();
        }
        startHideTimer();
    }

    @Override
    public boolean isIgnore() {
        return false;
    }

    @Override
    public void deactivate(View view, int i) {
        // Every player held by PlayerManager is released, not only this card's.
        PlayerManager.getInstance().releaseAll();
        cancelHideTimer();
    }

    @Override
    public void setVisiblePercent(int percent) {
        // Visibility is tracked on every call. The timer reacts only while timerEnabled: it is
        // rescheduled above 50% and cancelled at or below 50%.
        trackPlayDuration(percent);
        if (timerEnabled) {
            if (percent > 50) {
                startHideTimer();
            } else {
                cancelHideTimer();
            }
        }
    }

    /**
     * 卡片可视比例不同，播放时长也不一样,记录播放区域为百分之50以上的时长
     */
    private void trackPlayDuration(float percent) {
        // A span opens at 50% or more when none is open and closes below 50%, reporting the
        // elapsed time. For example, 60% at t=1000 and then 40% at t=4000 reports 3000. If the
        // report throws, playStartTime stays set, and the next call below 50% reports a longer
        // span.
        if (percent >= 50f && playStartTime == 0) {
            playStartTime = System.currentTimeMillis();
        } else if (playStartTime > 0 && percent < 50) {
            try {
                long duration = System.currentTimeMillis() - playStartTime;
                playStatistics.setShowDuration(duration);
                DeliverStatistics.getInstance().reportMediaView(playStatistics);
                playStartTime = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the box's height to its on-screen top. For example, a top of 200 and a bottom of 320
     * give a height of 120; at a screen y of 900 the result is 1020.
     */
    private int getQuickCommentBottom() {

        int[] l = new int[2];
        int y = views.commentBox.getTop();
        int commentBottom = views.commentBox.getBottom() - y;
        views.commentBox.getLocationOnScreen(l);
        int yBottom = commentBottom + l[1];
        return yBottom;
    }


    /**
     * Holds the item and position of the last bind, because the click comes long after bindFeed.
     */
    class PlayClickListener implements View.OnClickListener {
        private FeedBean feedItem;

        private int position;


        public void setItem(FeedBean feedItem, int position) {
            this.feedItem = feedItem;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (videoPlayer != null) {
                /** 未开启计时器且用户未手动暂停时，点击进入详情页 */
                if (!timerEnabled && !userPaused) {
                    if ((videoPlayer == null
                            || !videoPlayer.isError() && !videoPlayer.isIdle()
                            || !NetworkUtils.isWifiAvailable(getContext()))
                            && feedItem != null
                            && feedItem.getMeta_data() != null
                            && feedItem.getMeta_data().get(0) != null) {
                        MetaDataBean metaDataBean = (MetaDataBean) feedItem.getMeta_data().get(0);
                        if (metaDataBean != null && metaDataBean.getUpload() != null) {
                            if (player != null)
                                player.setClickIconType(DeliverConstants.ClickIcon.CLICK_PLAYER);
                            // A regular video opens BlackListActivity, with the feed under "data"
                            // inside a "RouterBundle" bundle; a small video goes through the
                            // router.
                            if (!feedItem.isSmallVideo()) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", feedItem);
                                Intent intent = new Intent(getContext(), BlackListActivity.class);
                                intent.putExtra("RouterBundle", bundle);
                                getContext().startActivity(intent);
                            } else {
                                SmallVideoFragmentRouter router = new YxRouter().createRouterService(getContext(), SmallVideoFragmentRouter.class);
                                router.gotoDisSmallVideoDetailActivity(feedItem);
                            }
                        }
                    }
                } else {
                    // With the timer on or after a manual pause: a playing video shows its
                    // controls, and an idle one is activated through the scroll calculator and
                    // marked play type 1. Otherwise, on mobile data, the card is activated
                    // directly.
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.showController();
                    } else if (scrollController instanceof UnAutoPlayListViewItemActiveCalculator && videoPlayer.isIdle()) {
                        ((MPVideoPlayer) videoPlayer).setControllerActionCallBack(controllerCallback);
                        ((UnAutoPlayListViewItemActiveCalculator) scrollController).activate(getAdapterPosition());
                        if (player != null) {
                            player.setClickIconType(DeliverConstants.ClickIcon.CLICK_PLAYER);
                            if (player != null)
                                player.setPlayType(1);

                        }
                    } else if (!NetworkUtils.isWifiAvailable(getContext()) && NetworkUtils.isNetworkAvailable(getContext())) {
                        setActive(itemView, position);
                    }
                }
            }
        }
    }

    /**
     * Static so it holds no implicit reference to the holder; setHolder moves it to whichever
     * holder calls bindListeners.
     */
    private static class QuickCommentWatcher implements TextWatcher {
        private FeedItemPlayHolder2 holder;

        public QuickCommentWatcher(FeedItemPlayHolder2 holder) {
            this.holder = holder;
        }

        public void setHolder(FeedItemPlayHolder2 holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text decides whether the send button shows. A blank input hides it and
            // clears the item's saved quick comment.
            if (StringUtils.isNotEmpty(holder.views.commentEdit.getText().toString().trim())) {
                FeedBean feedBean = (FeedBean) holder.getItemData();
                holder.views.commentSend.setVisibility(View.VISIBLE);
                // The trimmed text is what gets saved, so "  hi " is stored as "hi".
                feedBean.setQuickComment(holder.views.commentEdit.getText().toString().trim());
            } else {
                holder.views.commentSend.setVisibility(View.GONE);
                FeedBean feedBean = (FeedBean) holder.getItemData();
                if (feedBean != null) {
                    feedBean.setQuickComment("");
                }
            }
        }
    }

    /**
     * Called once from initView; the comment API comes from the shared NetServiceFactory.
     */
    private void initServices() {
        serviceFactory = NetServiceFactory.getInstance();
        commentService = serviceFactory.create(CommentApi.class);
    }


    /**
     * Acts only while timerEnabled. Each call queues another message 0 after 3000 ms, and
     * cancelHideTimer removes all pending ones.
     */
    private void startHideTimer() {
        if (timerEnabled)
            timerHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void cancelHideTimer() {
        if (timerEnabled)
            timerHandler.removeMessages(0);

    }

}
