/*
 * Shows one multi-picture feed post as a horizontal pager, plus a quick-comment input under it.
 * bindFeed fills the statistics event, sizes the pager from the first picture's aspect ratio and
 * builds a fresh adapter and gesture detector. Scroll callbacks time how long the item stays at
 * least half visible and report that duration. They also start or cancel a delayed message 5 on
 * QuickCommentHandler, which reveals the comment box. The send button posts the draft through
 * CommentApi and broadcasts FollowComment events on EventBus when the request starts and again
 * when it succeeds.
 */
package com.yixia.videoeditor.home.feed;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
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
import com.yixia.router.SmallVideoFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.ui.image.MpScaleType;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.home.feedaction.ActionCallback;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.dotview.InstaDotView;
import com.yixia.widget.photoview.ScaleableViewWrapper;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * feed流多图
 */
public class MultiPicFeedHolder extends BaseFeedHolder implements ScrollItemCallback {

    private ViewPager viewPager;
    private View viewPagerContainer;
    private TextView pictureIndicator;
    private InstaDotView dotIndicator;
    /**
     * Replaced on every bindFeed, because a used adapter ignores new page data.
     */
    MultiPicPagerAdapter pagerAdapter;
    /**
     * Pixel size computed in bindFeed and shared by the pager, its container and every page. The
     * adapter reads these values while building pages, so they must be set before setPageData.
     */
    private int picWidth;
    private int picHeight;
    private FeedBean feedBean;
    /**
     * Recreated on each bind. Every page's image touch listener reads this field at touch time, so
     * all pages use the latest detector.
     */
    private GestureDetector gestureDetector;
    private CommentApi commentSender;
    private TextWatcher quickCommentWatcher;
    private ActionCallback feedListener;
    private RequestManager netService;
    /**
     * Carries the delayed message 5 that reveals the comment box; cancelPendingMessages clears it
     * on every rebind.
     */
    private Handler handler = new QuickCommentHandler(this);
    /**
     * Installed on the pager by the adapter's setPageData.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            if (pictureIndicator != null) {
                // position is zero-based, so the second of four pages shows "2/4". The total comes
                // from dotIndicator, whose page count setPageData sets.
                pictureIndicator.setText(position + 1 + "/" + dotIndicator.getPagesSize());
            }
            if (dotIndicator != null) {
                dotIndicator.setCurrentPage(position);
            }
        }

        @Override
        public void onPageScrolled(int state, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * One event object reused across binds: bindFeed overwrites its fields and trackViewDuration
     * reports it.
     */
    private DeliverEvent feedStatistics = new DeliverEvent();
    /**
     * Zero means the item is not being timed; otherwise it holds the time it crossed 50%
     * visibility.
     */
    private long visibleStartTime;

    @Override
    public void bindData(Object data) {
        // Any data that is not a FeedBean fails here with a ClassCastException.
        bindFeed((FeedBean) data);
    }

    private void initNetwork() {
        netService = NetServiceFactory.getInstance();
        commentSender = netService.create(CommentApi.class);
    }

    @Override
    protected void initView() {
        super.initView();
        initNetwork();
        viewPager = (ViewPager) findViewById(R.id.feed_viewpage);
        pictureIndicator = (TextView) findViewById(R.id.feed_more_item_pic_indicator);
        viewPagerContainer = findViewById(R.id.feed_more_viewpager_container);
        dotIndicator = (InstaDotView) findViewById(R.id.feed_item_viewpager_spot);
        views.userNameLayout.setParams(fragment, null);

    }

    /**
     * Runs from initListener and wires the comment box focus handling, the draft text watcher,
     * cleanup on detach and the send button.
     */
    private void bindListeners() {
        //底部快捷评论
        this.views.commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    views.commentEdit.setBackground(getContext().getResources()
                            .getDrawable(R.drawable.mpuser_send_d3d3d8));
                    // The comment box's bottom screen Y and this item's adapter position go to the
                    // fragment's onSelectedPageChanged when the box gains focus.
                    int bottomOnScreen = getBottomOnScreen();
                    int adapterPosition = getAdapterPosition();
                    fragment.onSelectedPageChanged(bottomOnScreen, adapterPosition);
                    if (fragment != null && getItemData() != null) {
                        fragment.deliverEvent(source,
                                ((FeedBean) getItemData()).getSmid(),
                                ((FeedBean) getItemData()).getImpression_id());
                    }
                }
            }
        });
        //底部快捷评论输入内容监听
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
                    // The trimmed text decides the state. Non-empty text shows the send button and
                    // stores the draft on the bean, so updateQuickComment can restore it when the
                    // item is bound again. Empty text hides the button and clears the draft.
                    if (StringUtils.isNotEmpty(views.commentEdit.getText().toString().trim())) {
                        FeedBean bean = (FeedBean) getItemData();
                        views.commentSend.setVisibility(View.VISIBLE);
                        bean.setQuickComment(views.commentEdit.getText().toString()
                                .trim());
                    } else {
                        views.commentSend.setVisibility(View.GONE);
                        FeedBean bean = (FeedBean) getItemData();
                        if (bean != null) {
                            bean.setQuickComment("");
                        }
                    }
                }
            };
        }
        // Removing before adding keeps the same watcher from being registered twice when
        // bindListeners runs again.
        if (quickCommentWatcher != null) {
            //防止重复监听
            views.commentEdit.removeTextChangedListener(quickCommentWatcher);
            views.commentEdit.addTextChangedListener(quickCommentWatcher);
        }
        //feed流滚动 移除监听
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
            public void onClick(View v) {
                // No request is made while offline; only a toast is shown.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showLongToast("无网络连接，请稍后重试");
                    return;
                }
                if (LoginManager.getInstance().checkLogin(getContext())) {
                    // The feed comes from the button's tag, which updateQuickComment sets, not
                    // from getItemData.
                    final FeedBean feed = (FeedBean) v.getTag();

                    //评论
                    final String smid = feed.getSmid();
                    // The same timestamp goes into the start event and the success event, linking
                    // the pending comment to its confirmed one.
                    final long timeId = System.currentTimeMillis();
                    // Captured before onStart clears the draft, so the start event and the failure
                    // report still carry the text.
                    final String quickComment = feed.getQuickComment();
                    commentSender.createComment(smid, feed.getUser().getSuid(), feed.getQuickComment(), "").enqueue(
                            new NetCallback() {

                                @Override
                                public void onComplete(Object obj) throws Exception {
                                    onCommentSent((SendCommentResult) obj);
                                }

                                @Override
                                public void onStart() {
                                    // Type 0 with an empty id marks the comment as sent but
                                    // unconfirmed. The input and the bean's draft are then cleared
                                    // and the keyboard is hidden.
                                    postCommentEvent("", quickComment, smid, 0, timeId);
                                    views.commentEdit.setText("");
                                    ((FeedBean) getItemData()).setQuickComment("");
                                    DeviceUtils.hideSoftInput(fragment.getActivity());
                                }

                                public void onCommentSent(final SendCommentResult result)
                                        throws Exception {
                                    // Type 1 carries the server's comment id and content.
                                    postCommentEvent(result.getScmt_id(), result.getContent(),
                                            smid, 1, timeId);
                                    FeedCommentStatisticsBean statisticsBean = new FeedCommentStatisticsBean();
                                    statisticsBean.setSource(String.valueOf(feedStatistics.getSource()));
                                    if (feed != null) {
                                        statisticsBean.setImpressionId(feed.getImpression_id());
                                        statisticsBean.setSmid(feed.getSmid());
                                        statisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_ONE));
                                    }
                                    // The success and failure reports differ in the second
                                    // argument ("0" here, "1" there) and in where the content
                                    // comes from.
                                    DeliverStatistics.getInstance().reportMediaComment(statisticsBean, "0", "1", result.getContent());
                                }

                                @Override
                                public void onFailed(Throwable throwable) {
                                    FeedCommentStatisticsBean statisticsBean = new FeedCommentStatisticsBean();
                                    if (feedStatistics != null) {
                                        statisticsBean.setSource(String.valueOf(feedStatistics.getSource()));
                                    }
                                    if (feed != null) {
                                        statisticsBean.setImpressionId(feed.getImpression_id());
                                        statisticsBean.setSmid(feed.getSmid());
                                        statisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_ONE));
                                    }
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
        });
    }

    /**
     * 评论发送广播
     *
     * @param commentSendType 是否评论成功 1 成功
     */
    private void postCommentEvent(final String commentId, final String content, String smid,
                                  int commentSendType, long commentTimeId) {
        // Nothing is posted unless a current user exists.
        if (AccountManager.getInstance() != null && AccountManager.getInstance().getCurrentUser() != null) {
            POUser u = AccountManager.getInstance().getCurrentUser();
            FollowComment followComment = new FollowComment();
            followComment.commentId = commentId;
            followComment.content = content;
            followComment.isAdd = true;
            followComment.smid = smid;
            followComment.nick = u.getNick();
            followComment.suid = u.getSuid();
            followComment.v = u.getV();
            followComment.commentSendType = commentSendType;
            followComment.commentTimeId = commentTimeId;
            EventBus.getDefault().post(followComment);
        }
    }

    /**
     * 获取输入框的底部Y值
     */
    private int getBottomOnScreen() {
        // Bottom = box height + its screen Y. A box at screen y 1500 with a height of 120 gives
        // 1620.
        int top = views.commentBox.getTop();
        int height = views.commentBox.getBottom() - top;
        int[] positions = new int[2];
        views.commentBox.getLocationOnScreen(positions);
        return height + positions[1];
    }

    @Override
    public void bindFeed(FeedBean feed) {
        // An empty meta_data list would throw here. The play count comes from the first picture
        // only.
        if (feed != null) {
            List<MetaDataBean> metaDataBeans = feed.getMeta_data();
            MetaDataBean metaDataBean = metaDataBeans.get(0);

            feedStatistics.setSmid(feed.getSmid());
            feedStatistics.setSource(source);
            feedStatistics.setFlag(feed.getFlag());
            feedStatistics.setMtype(DeliverConstants.Kind.KIND_TWO);
            feedStatistics.setImpressionId(feed.getImpression_id());
            feedStatistics.setPlayCount((long) metaDataBean.getViews_count());
            feedStatistics.setFavorCount(feed.getLikes_count());
            feedStatistics.setCommentCount(feed.getComments_count());

        }
        super.bindFeed(feed);
        if (this.detailListener != null) {
            this.detailListener.setCallback(this.feedListener);
        }
        if (this.copyListener != null) {
            this.copyListener.setCallback(this.feedListener);
        }
        //绑定底部快捷评论
        if (!paused) {
            updateQuickComment(feed);
        }

        // Detaching the old adapter and dropping pending messages keeps a timer started for the
        // previous feed from revealing the box on this one.
        viewPager.setAdapter(null);
        cancelPendingMessages();

        this.feedBean = feed;

        List<MetaDataBean> metaDataBeans = feed.getMeta_data();
        // The first picture's size decides the layout for every page.
        MetaDataBean bean = metaDataBeans.get(0);
        picWidth = bean.getUpload().getWidth();
        picHeight = bean.getUpload().getHeight();
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int screenHeight = DeviceUtils.getScreenHeight(getContext());

        /**图片的高和宽相等 属于正方形 宽度和高度固定为 屏幕的宽**/
        if (screenWidth <= screenHeight) {
            screenHeight = screenWidth;
        }
        if (picHeight == picWidth) {
            //1:1
            picWidth = picHeight = screenHeight;
        } else {
            // The height/width ratio is clamped to [9/16, 5/4], with width fixed at the base side.
            // On a 1080 base: 800x600 (ratio .75) gives 1080x810, 2000x1000 (ratio .5) gives
            // 1080x607, and 600x1200 (ratio 2) gives 1080x1350. Ratios exactly at either bound
            // fall into the clamping branches and give the same size.
            float scale = picHeight / (float) picWidth;
            if (scale > 9.0 / 16 && scale < 5.0 / 4) {
                //正常范围内
                picWidth = screenHeight;
                picHeight = (int) (picWidth * scale);
            } else if (scale <= 9.0 / 16) {
                //小于屏幕的比例
                picWidth = screenHeight;
                picHeight = (int) (picWidth * 9.0 / 16);
            } else {
                //大于屏幕比例
                picWidth = screenHeight;
                picHeight = (int) (picWidth * 5 / 4.0);
            }
        }
        // The pager and its container get the same size.
        ViewGroup.LayoutParams viewPagerParams = viewPager.getLayoutParams();
        viewPagerParams.height = picHeight;
        viewPagerParams.width = picWidth;

        //外边的外边容器宽度和高度设置正常大小
        ViewGroup.LayoutParams containerParams = viewPagerContainer.getLayoutParams();
        containerParams.width = picWidth;
        containerParams.height = picHeight;

        viewPager.setLayoutParams(viewPagerParams);
        viewPagerContainer.setLayoutParams(containerParams);
        // A new adapter is required, since setPageData builds pages only into an empty adapter.
        pagerAdapter = new MultiPicPagerAdapter();
        pagerAdapter.setPageData(feed.getMeta_data());
        // Reset to "1/N" because the new adapter starts on page 0.
        pictureIndicator.setText(1 + "/" + feed.getMeta_data().size());
        viewPager.setAdapter(pagerAdapter);
        // A confirmed single tap (not part of a double tap) releases all players and opens the
        // detail screen, but only when not paused. A double tap sends message 2 to the handler.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                handler.sendEmptyMessage(2);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!paused) {
                    PlayerManager.getInstance().releaseAll();
                    new YxRouter().createRouterService(getContext(), SmallVideoFragmentRouter.class).
                            gotoDisSmallVideoDetailActivity((FeedBean) getItemData());
                }

                return super.onSingleTapConfirmed(e);
            }

        });
    }

    /**
     * Tags the send button with the bean for the click handler and restores the saved draft. The
     * container shows only when a user is logged in and the bean's quickCommentShow flag is set;
     * QuickCommentHandler sets that flag.
     */
    private void updateQuickComment(FeedBean bean) {
        if (bean != null) {
            views.commentSend.setTag(bean);
            if (AccountManager.getInstance() != null && AccountManager.getInstance().isLogin()) {

                //自己的小头像
                AccountManager.getInstance().getCurrentUser().getAvatar();

                //评论文本
                views.commentEdit.setText(bean.getQuickComment());
                if (bean.isQuickCommentShow()) {
                    views.commentContainer.setVisibility(View.VISIBLE);
                } else {
                    views.commentContainer.setVisibility(View.GONE);
                }
            } else {
                views.commentContainer.setVisibility(View.GONE);
            }
        }
    }

    private void cancelPendingMessages() {
        // A null token removes every pending message and callback.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setActive(View newActiveView, int newActiveIndex) {
        // Becoming the active item stops all playback and starts the reveal timer; deactivate
        // cancels it.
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
    public void setVisiblePercent(int percentVisible) {
        // Duration tracking runs on every call. The timer follows visibility (above 50%) only when
        // POGlobal.getDisTypeB() is true.
        trackViewDuration(percentVisible);
        if (POGlobal.getDisTypeB()) {
            if (percentVisible > 50) {
                startQuickCommentTimer();
            } else {
                stopQuickCommentTimer();
            }
        }

    }

    private void trackViewDuration(float visiblePercent) {
        // Timing starts when visibility reaches 50% and stops when it drops below. Visible at
        // t=10000 and dropping at t=13500 reports 3500 ms. On a JSONException the start time is
        // kept, so the next drop reports a longer span.
        if ((visiblePercent >= 50) && (visibleStartTime == 0)) {
            visibleStartTime = System.currentTimeMillis();
        } else if ((visibleStartTime > 0) && visiblePercent < 50) {
            try {
                long duration = System.currentTimeMillis() - visibleStartTime;
                feedStatistics.setShowDuration(duration);
                DeliverStatistics.getInstance().reportMediaView(feedStatistics);
                visibleStartTime = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        bindListeners();
    }


    /**
     * 这个是adapter
     */
    private class MultiPicPagerAdapter extends PagerAdapter {
        /**
         * Set only while empty, so each adapter accepts page data once.
         */
        private List<MetaDataBean> pageItems = new ArrayList<MetaDataBean>();
        public List<View> pageViews = new ArrayList<View>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return getPageView(container, position);
        }

        public void setPageData(List<MetaDataBean> pageData) {
            // Views are cleared on every call but rebuilt only when pageItems was empty.
            this.pageViews.clear();

            if (pageItems != null && pageItems.size() == 0) {

                pageItems = pageData;
                viewPager.setOnPageChangeListener(pageChangeListener);
                // Builds one page per picture: a centered RelativeLayout holding a
                // ScaleableViewWrapper around an MpImageView, all at the computed picture size.
                // The fixed id lets bindPage find the image.
                for (int i = 0; i < pageData.size(); i++) {
                    MpImageView mpImageView = new MpImageView(MultiPicFeedHolder.this.getContext());
                    mpImageView.setId(R.id.mpuilibs_gallery_photo);
                    RelativeLayout relativeLayout = new RelativeLayout(MultiPicFeedHolder.this.getContext());
                    RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
                    relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ScaleableViewWrapper scaleableViewWrapper = new ScaleableViewWrapper(getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(picWidth, picHeight, Gravity.CENTER);
                    scaleableViewWrapper.addView(mpImageView, params);
                    relativeLayout.addView(scaleableViewWrapper, relLayoutParams);
                    pageViews.add(relativeLayout);
                }
                // Feeds the denominator that onPageSelected displays.
                dotIndicator.setNoOfPages(pageViews.size());
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        /**
         * Pages are built ahead of time and reused. A view that still has a parent must be
         * detached before it can be added again, otherwise addView throws. The image is rebound
         * every time the page is instantiated.
         */
        public View getPageView(ViewGroup container, int position) {
            View pageView = pageViews.get(position);
            if (pageView.getParent() != null) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            bindPage(position, (RelativeLayout) pageView);
            container.addView(pageViews.get(position), new ViewGroup.LayoutParams(picWidth, picHeight));
            return pageViews.get(position);
        }

        public void bindPage(int position, RelativeLayout pageView) {
            MetaDataBean bean = pageItems.get(position);
            String photoUrl = bean.getPics().getPic();

            MpImageView imageView = (MpImageView) pageView.findViewById(R.id.mpuilibs_gallery_photo);
            // The first page uses FIT_XY; every other page uses CENTER_CROP.
            if (position != 0) {
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                if (hierarchy != null) {
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            } else {
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                if (hierarchy != null) {
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                }
            }
            imageView.setExtraScaleType(MpScaleType.EXTRA_SCALETYPE_FIT_X_START);
            PhotoUtils.setImage(imageView, PhotoUtils.getUri(photoUrl), picWidth, picHeight, 1);
            // Returning true consumes every touch on the image; the gestures go to the shared
            // detector.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate all pages on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    /**
     * Sends message 5 after 3000 ms, only when timerEnabled is set. A call made while an earlier
     * message 5 is still pending queues a second one.
     */
    private void startQuickCommentTimer() {
        Log.e("jdoe", "多图 " +
                "  startQuickComment   ----  "+((FeedBean) getItemData()).getUser().getNick());
        if (timerEnabled) {
            handler.sendEmptyMessageDelayed(5, 3000);
        }
    }
    private void stopQuickCommentTimer() {
        Log.e("jdoe", "多图 " +
                "  stopQuickComment    ====  "+((FeedBean)getItemData()).getUser().getNick());
        if (timerEnabled) {
            // Cancels only a pending message 5, leaving other messages queued.
            handler.removeMessages(5);
        }
    }
}
