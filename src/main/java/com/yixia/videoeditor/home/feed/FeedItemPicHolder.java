/*
 * Binds a picture feed item: it records statistics for the feed, sizes the image to the screen
 * width with a clamped aspect ratio, and manages an inline quick-comment box. initView and
 * initListener attach the tap, focus, text and send listeners once, and bindFeed then refreshes
 * statistics, layout and the comment draft for each item. The bound FeedBean carries the draft
 * between the text watcher, the send button's tag and the send callback. Scroll callbacks drive a
 * timer that reports how long the item stayed at least half visible, and a delayed handler message
 * that is scheduled while the item is active.
 */
package com.yixia.videoeditor.home.feed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.account.AccountManager;
import com.yixia.base.config.POGlobal;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.bean.user.POUser;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mpfeed.R;
import com.yixia.ui.image.MpScaleType;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.home.feedaction.ActionCallback;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class FeedItemPicHolder extends BaseFeedHolder implements ScrollItemCallback {
    /**
     * Target width for every picture in bindFeed; all heights are computed as fractions of it, so
     * it must hold the real width before an item is bound.
     */
    int screenWidth;
    /**
     * Times of the latest and the previous tap on the picture, compared in the click listener to
     * tell a double tap from a single one.
     */
    private long clickTime;
    private long lastClickTime;
    private ViewGroup picWrapper;
    private MpImageView picView;
    private CommentApi commentApi;
    private RequestManager commentService;
    private FeedBean feedBean;
    private DeliverEvent playStatistics;
    private int picWidth;
    private int picHeight;
    /**
     * Carries the tap messages (1 and 2), message 3 that each bind clears, and the quick-comment
     * timer message 5; it posts to the looper of the thread that built the holder.
     */
    private Handler handler = new Handler();
    private TextWatcher quickCommentWatcher;
    /**
     * Millisecond time at which the item reached 50 percent visible, or 0 while it is not being
     * timed; reportVisibleTime treats 0 as idle.
     */
    private long visibleStartTime;
    private ActionCallback feedCallback;

    @Override
    public void bindData(Object object) {
        bindFeed((FeedBean)object);
    }

    @Override
    protected void initView() {
        super.initView();
        initCommentService();
        picWrapper = (ViewGroup) findViewById(R.id.feed_item_pic_rl);
        picView = (MpImageView) findViewById(R.id.feed_item_iv);
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 两次点击间隔小于300ms视为双击
                lastClickTime = clickTime;
                clickTime = System.currentTimeMillis();
                // A second tap within 300 ms cancels the pending single-tap message 1 and sends
                // message 2 at once; both stamps are zeroed so a third quick tap starts a new pair
                // instead of counting as another double tap.
                if (clickTime - lastClickTime < 300) {
                    clickTime = 0;
                    lastClickTime = 0;
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                } else {
                    // The single-tap message waits 310 ms, just past the 300 ms window, so a
                    // second tap can still cancel it. E.g. taps at 1000 and 1200 ms: the first
                    // schedules message 1 for 1310, the second (200 < 300) removes it.
                    handler.sendEmptyMessageDelayed(1, 301 + 9);
                }
            }
        });
        views.userNameLayout.setParams(fragment,null);
        playStatistics = new DeliverEvent();
    }

    @Override
    public void initListener() {
        super.initListener();
        bindQuickComment();
    }

    /**
     * Wires the quick-comment box: focus tells the fragment where the box ends on screen, typing
     * mirrors the trimmed text into the item's FeedBean, and the send button posts that text.
     */
    private void bindQuickComment() {
        views.commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    views.commentEdit.setBackground(getContext().getResources().getDrawable(
                            R.drawable.mpuser_send_d3d3d8));
                    int bottomY = getInputBottomOnScreen();
                    int pos = getAdapterPosition();
                    fragment.onSelectedPageChanged(bottomY, pos);

                    if (fragment != null && getItemData() != null) {
                        fragment.deliverEvent(source, ((FeedBean) getItemData()).getSmid(), ((FeedBean) getItemData()).getImpression_id());
                    }
                }
            }
        });
        if (quickCommentWatcher == null) {
            quickCommentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Non-blank text shows the send button and stores the trimmed draft on the
                    // bound FeedBean, so bindQuickCommentState can restore it on a later bind;
                    // blank text hides the button and clears the draft.
                    String content = views.commentEdit.getText().toString().trim();
                    if (StringUtils.isNotEmpty(content)) {
                        FeedBean feed =  (FeedBean) getItemData();

                        views.commentSend.setVisibility(View.VISIBLE);

                        feed.setQuickComment(views.commentEdit.getText().toString().trim());
                    } else {
                        views.commentSend.setVisibility(View.GONE);
                        FeedBean feed = (FeedBean) getItemData();
                        if (feed != null) {
                            feed.setQuickComment("");
                        }
                    }
                }
            };
        }
        // The watcher is created once per holder, and removing it before adding keeps a single
        // registration if this runs again.
        if (quickCommentWatcher != null) {
            views.commentEdit.removeTextChangedListener(quickCommentWatcher);
            views.commentEdit.addTextChangedListener(quickCommentWatcher);
        }
        // When the fragment's view detaches, the watcher comes off the edit box and this listener
        // removes itself, so neither stays registered past the fragment view.
        fragment.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (quickCommentWatcher != null) {
                    views.commentEdit.removeTextChangedListener(quickCommentWatcher);
                }

            }
        });

        views.commentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showLongToast("无网络连接，请稍后重试");
                    return;
                }
                //登录
                if (LoginManager.getInstance().checkLogin(getContext())) {
                    // The feed to comment on comes from the send button's tag, set in
                    // bindQuickCommentState, not from getItemData.
                    if (v != null && v.getTag() != null && v.getTag() instanceof FeedBean) {
                        final FeedBean bean = (FeedBean) v.getTag();
                        final String smid = bean.getSmid();
                        // The same timeId goes into both FollowComment events, the one posted in
                        // onStart and the one posted in handleResult.
                        final long timeId = System.currentTimeMillis();
                        final String quickComment = bean.getQuickComment();
                        commentApi.createComment(smid, bean.getUser().getSuid(), quickComment, "")
                                .enqueue(new NetCallback() {
                                    @Override
                                    public void onComplete(Object object) throws Exception {
                                        handleResult((SendCommentResult)object);
                                    }

                                    @Override
                                    public void onStart() {
                                        // Before any response, an event with an empty comment id
                                        // and sendType 0 is posted; clearing the text also fires
                                        // the watcher, which hides the send button.
                                        postCommentEvent("", quickComment, smid, 0, timeId);
                                        views.commentEdit.setText("");
                                        ((FeedBean) getItemData()).setQuickComment("");
                                        DeviceUtils.hideSoftInput(fragment.getActivity());
                                    }

                                    public void handleResult(SendCommentResult result) throws Exception {
                                        // On success the second event carries the server's comment
                                        // id and content with sendType 1, and the statistics
                                        // report passes "0" where the failure path passes "1".
                                        postCommentEvent(result.getScmt_id(), result.getContent(), smid, 1, timeId);
                                        FeedCommentStatisticsBean statisticsBean = new FeedCommentStatisticsBean();
                                        if (playStatistics != null) {
                                            statisticsBean.setSource(String.valueOf(playStatistics.getSource()));
                                        }
                                        if (bean != null) {
                                            statisticsBean.setImpressionId(bean.getImpression_id());
                                            statisticsBean.setSmid(bean.getSmid());
                                            statisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_ONE));
                                        }
                                        DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "0", "1", result.getContent());
                                    }

                                    @Override
                                    public void onFailed(Throwable strResId) {
                                        FeedCommentStatisticsBean statisticsBean = new FeedCommentStatisticsBean();
                                        if (playStatistics != null) {
                                            statisticsBean.setSource(String.valueOf(playStatistics.getSource()));
                                        }
                                        if (bean != null) {
                                            statisticsBean.setImpressionId(bean.getImpression_id());
                                            statisticsBean.setSmid(bean.getSmid());
                                            statisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_ONE));
                                        }
                                        // With no server result, the failure report uses the text
                                        // the user typed.
                                        DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "1", "1", quickComment);
                                    }

                                    @Override
                                    public void onEnd() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Posts a FollowComment for the current user on the default EventBus; with no account manager
     * or no logged-in user nothing is posted.
     */
    private void postCommentEvent(String cmid, String content, String smid, int sendType, long timeId) {
        if (AccountManager.getInstance() == null || AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        POUser user = AccountManager.getInstance().getCurrentUser();
        FollowComment followComment = new FollowComment();
        followComment.commentId = cmid;
        followComment.content = content;
        followComment.isAdd = true;
        followComment.smid = smid;
        followComment.nick = user.getNick();
        followComment.suid = user.getSuid();
        followComment.v = user.getV();
        followComment.commentSendType = sendType;
        followComment.commentTimeId = timeId;
        EventBus.getDefault().post(followComment);
    }

    /**
     * Bottom of the comment box in screen pixels: its height plus its on-screen top. E.g. a 120 px
     * box whose top sits at screen y 1500 gives 1620.
     */
    private int getInputBottomOnScreen() {
        int top = views.commentBox.getTop();
        int childHeight = views.commentBox.getBottom() - top;
        int[] location = new int[2];
        views.commentBox.getLocationOnScreen(location);
        return childHeight + location[1];
    }

    private void initCommentService() {
        commentService = NetServiceFactory.getInstance();
        commentApi = commentService.create(CommentApi.class);
    }

    /**
     * Refreshes the shared playStatistics event with this feed's ids and counts on each bind; the
     * view count comes from the first meta_data entry, so at least one entry is required.
     */
    private void reportStatistics(FeedBean feedBean) {
        if (feedBean != null && playStatistics != null) {
            MetaDataBean bean = (MetaDataBean) feedBean.getMeta_data().get(0);
            playStatistics.setSmid(feedBean.getSmid());
            playStatistics.setSource(source);
            playStatistics.setFlag(feedBean.getFlag());
            playStatistics.setMtype(DeliverConstants.Kind.KIND_TWO);
            playStatistics.setImpressionId(feedBean.getImpression_id());
            playStatistics.setCommentCount(feedBean.getComments_count());
            playStatistics.setFavorCount(feedBean.getLikes_count());
            playStatistics.setPlayCount((long) bean.getViews_count());
        }


    }

    @Override
    public void bindFeed(FeedBean feedBean) {
        reportStatistics(feedBean);
        super.bindFeed(feedBean);
        if (detailListener != null) {
            detailListener.setCallback(feedCallback);
        }
        if (copyListener != null) {
            copyListener.setCallback(feedCallback);
        }
        if (!paused) {
            bindQuickCommentState(feedBean);
        }
        // Clearing message 3 on each bind drops one still pending from the previously bound feed.
        handler.removeMessages(3);

        this.feedBean = feedBean;
        MetaDataBean bean = (MetaDataBean) feedBean.getMeta_data().get(0);
        String imgUrl = bean.getPics().getPic();
        picWidth = bean.getUpload().getWidth();
        picHeight = bean.getUpload().getHeight();
        // Missing dimensions fall back to a 16:9 frame at screen width.
        if (picWidth == 0 || picHeight == 0) {
            picWidth = screenWidth;
            picHeight = screenWidth * 9 / 16;
        }

        // Square pictures become screenWidth by screenWidth; otherwise the height/width ratio is
        // kept only between 0.5625 and 1.25 and clamped outside it. With screenWidth 1080:
        // 1920x1080 gives 0.5625 and 1080x607; 1000x4000 gives 4, clamped to 1080x1350; 4000x1000
        // gives 0.25, clamped to 1080x607.
        if (picHeight == picWidth) {
            picHeight = screenWidth;
            picWidth = screenWidth;
        } else {
            float ratio = (float) picHeight / (float) picWidth;
            if (ratio >= 0.5625 && ratio < 1.25) {
                picWidth = screenWidth;
                picHeight = (int) (ratio * picWidth);
            } else if (ratio < 0.5625) {
                picWidth = screenWidth;
                picHeight = (int) (picWidth * 0.5625);
            } else {
                picWidth = screenWidth;
                picHeight = (int) (picWidth * 1.25);
            }
        }
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        layoutParams.height = picHeight;
        layoutParams.width = picWidth;
        picView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams wrapperParams = picWrapper.getLayoutParams();
        wrapperParams.height = picHeight;
        wrapperParams.width = picWidth;
        picWrapper.setLayoutParams(wrapperParams);
        picView.setExtraScaleType(MpScaleType.EXTRA_SCALETYPE_FIT_X_START);
        PhotoUtils.setImage(picView, PhotoUtils.getUri(imgUrl), picWidth, picHeight, 1);
    }

    /**
     * Tags the send button with the feed for the send handler. For a logged-in user it restores
     * the draft and shows the container only if the feed asks for it; logged-out users never see
     * it. Setting the draft also runs the watcher, so the send button follows the restored text.
     */
    private void bindQuickCommentState(FeedBean feedBean) {
        if (feedBean != null) {

            views.commentSend.setTag(feedBean);
            if (AccountManager.getInstance() != null && AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().getCurrentUser().getAvatar();

                views.commentEdit.setText(feedBean.getQuickComment());
                if (feedBean.isQuickCommentShow()) {
                    views.commentContainer.setVisibility(View.VISIBLE);
                } else {
                    views.commentContainer.setVisibility(View.GONE);
                }
            } else {
                views.commentContainer.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Crossing 50 percent starts the clock, and dropping below 50 reports the elapsed milliseconds
     * and resets to 0. E.g. 60 at t=1000 and then 30 at t=4500 reports 3500; further calls above
     * 50 keep the first start time.
     */
    private void reportVisibleTime(float percent) {
        if (percent >= 50 && visibleStartTime == 0) {
            visibleStartTime = System.currentTimeMillis();
        } else if (visibleStartTime > 0 && percent < 50) {
            try {
                long duration = System.currentTimeMillis() - visibleStartTime;
                playStatistics.setShowDuration(duration);
                DeliverStatistics.getInstance().reportMediaView(playStatistics);
                visibleStartTime = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message 5 is scheduled 3000 ms ahead only when timerEnabled is set; stopQuickCommentTimer
     * removes it, so leaving the item within 3 s cancels it.
     */
    private void startQuickCommentTimer() {
        Log.e("FeedDebug","图片  startQuickComment   " + ((FeedBean)getItemData()).getUser().getNick());
        if (timerEnabled) {
            handler.sendEmptyMessageDelayed(5, 3000);
        }
    }

    private void stopQuickCommentTimer() {
        Log.e("FeedDebug","图片  stopQuickComment    " + ((FeedBean)getItemData()).getUser().getNick());
        if (timerEnabled) {
            handler.removeMessages(5);
        }
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        // Becoming active releases all players through PlayerManager before the quick-comment
        // timer starts.
        PlayerManager.getInstance().releaseAll();
        startQuickCommentTimer();
    }

    @Override
    public boolean isIgnore() {
        return false;
    }

    @Override
    public void deactivate(View currentView, int position) {
        stopQuickCommentTimer();
    }


    @Override
    public void setVisiblePercent(int percent) {
        reportVisibleTime(percent);
        // Under display type B the timer follows visibility: above 50 starts it, 50 or less stops
        // it, while reportVisibleTime still counts exactly 50 as visible.
        if (POGlobal.getDisTypeB()) {
            if (percent > 50) {
                startQuickCommentTimer();
            } else {
                stopQuickCommentTimer();
            }
        }
    }
}
