/*
 * Binds a video feed item: it fills a statistics event and the CardViewVideo record, sizes a
 * blurred cover backdrop, and sets up a list player without starting it. Playback starts only when
 * the scroll handler calls setActive or the user taps an idle player, and deactivate releases all
 * players. A controller callback shows the end view after completion and hides it on start or
 * replay. A visibility timer reports how long the item stayed at least half visible.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yixia.base.config.POGlobal;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.bean.player.POPlayer;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.player.player.PlayerHost;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.player.factory.ListPlayerFactory;
import com.yixia.videoeditor.player.scroll.active.ScrollStateHandler;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.videoeditor.player.utils.PlayerControllerCallback;
import com.yixia.videoeditor.player.utils.Utils;
import com.yixia.videoeditor.player.views.PlayerEndView;
import com.yixia.widget.toast.ToastUtils;

import org.json.JSONException;

public class FeedItemPlayHolder extends FeedViewHolder implements ScrollItemCallback {
    /**
     * 播放数据
     */
    private POPlayer playData;
    private PlayerHost player2;
    private boolean autoPlayB;
    private boolean autoPlayC;
    private FrameLayout playerContainer;
    private MpImageView blurImage;
    private PlayerEndView endView;
    private PlayClickListener clickListener;
    private DeliverEvent playStatistics;
    private int videoHeight;
    private int videoCropWidth;
    private int blurCropWidth;
    private int blurWidth;
    private int screenHeight;
    /**
     * Field initializers run after the super constructor returns, so screenWidth is still 0 inside
     * initView; it is first read later, in bindActions.
     */
    private int screenWidth = DeviceUtils.getScreenWidth(getContext());
    private int coverWidth;

    private ScrollStateHandler scrollManager;
    private RelativeLayout playLayout;

    private PlayerControllerCallback controllerCallback = new PlayerControllerCallback() {
        @Override
        public void onPlayStart() {
            endView.setVisibility(View.GONE);
        }

        @Override
        public void onPlayComplete() {
            endView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReplay() {
            endView.setVisibility(View.GONE);
        }
    };

    @Override
    public void bindData(Object object) {
        bindFeed((FeedBean)object);
    }

    public FeedItemPlayHolder(View parent, ScrollStateHandler scrollManager) {
        super((ViewGroup) parent, R.layout.ah_feed_item_play_layout);
        this.scrollManager = scrollManager;
        // Set here, not in initView: the super constructor runs initView before controllerCallback
        // is assigned.
        ((MPVideoPlayer) player2).setControllerActionCallBack(controllerCallback);
        // autoPlayB selects the mode passed to setUp in bindFeed: 2 when set, 1 otherwise.
        autoPlayB = POGlobal.getDisTypeB();
        autoPlayC = POGlobal.getDisTypeC();
    }

    @Override
    protected void initView() {
        super.initView();
        screenHeight = DeviceUtils.getScreenHeight(getContext());
        coverWidth = DeviceUtils.dipToPX(getContext(), 375f);
        playStatistics = new DeliverEvent();
        playData = new POPlayer();
        mPlayer = new CardViewVideo();
        playerContainer = (FrameLayout) findViewById(R.id.wrapper_layout);
        playLayout = (RelativeLayout) findViewById(R.id.ah_feed_item_play_rl);
        blurImage = (MpImageView) findViewById(R.id.wrapper_layout_blur);
        player2 = new ListPlayerFactory().createPlayer(getContext(), playerContainer,false);

        endView = (PlayerEndView) findViewById(R.id.play_end_view);
        clickListener = new PlayClickListener();
        ((MPVideoPlayer) player2).setOnClickListener(clickListener);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void bindFeed(FeedBean feedBean) {
        // bindUser runs first, so playStatistics and mPlayer already hold this feed's ids when the
        // share listener and the player setup receive mPlayer.
        bindUser(feedBean);
        super.bindFeed(feedBean);
        bindActions(feedBean);
        // The end view is reset to hidden for the new feed; the controller callback shows it again
        // only after playback completes.
        endView.setVisibility(View.GONE);
        endView.setData(feedBean,player2);
        FullScreenSwitchUtils.getInstance().setFeedBean(feedBean);
        Logger.e("FeedItemPlayHolder", "smid:" + feedBean.getSmid() + " position:" + getAdapterPosition());
        long start = System.currentTimeMillis();
        Logger.e("TimeStamp", " bindData(showQuickCommentView)->time:" + (System.currentTimeMillis() - start));

        long startTime = System.currentTimeMillis();
        //设置item对象
        clickListener.setItem(feedBean, getAdapterPosition());
        shareClickListener.bindWithFlag(getContext(), feedBean, mUiHoster, mUiHoster, false, this, mPlayer);
        Logger.e("TimeStamp", " bindData(setParams)->time:" + (System.currentTimeMillis() - startTime));
        //设置视频配置，不播放
        long playStartTime = System.currentTimeMillis();

        MetaDataBean bean = (MetaDataBean) feedBean.getMeta_data().get(0);
        Logger.e("FeedItemPlayHolder", "svid:" + bean.getSvid() + " position:" + getAdapterPosition());
        // These locals shadow the videoHeight field: the player gets the raw upload size, while
        // the field keeps the display height from bindActions.
        int videoWidth = bean.getUpload().getWidth();
        int videoHeight = bean.getUpload().getHeight();

        playData.setPlayUrl(Utils.getPlayUrl(bean.getPlay_urls()));
        playData.setWidth(videoWidth);
        playData.setHeight(videoHeight);
        playData.setImgUrl(bean.getPics().getPic());
        // Upload length is multiplied by 1000 for the player, so a length of 15 becomes 15000.
        playData.setDuration(bean.getUpload().getLength() * 1000);
        playData.setPlayCount(bean.getViews_count());
        playData.setCardViewVideo(mPlayer);
        if (player2 != null) {
            player2.setUp(playData, getAdapterPosition(), autoPlayB ? 2 : 1);
        }
        Logger.e("TimeStamp", "bindData(setUp)->time:" + (System.currentTimeMillis() - playStartTime));
        Logger.e("TimeStamp", " bindData(totalTime)->time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Sizes the blurred backdrop from the width/height ratio. Missing dimensions fall back to 16:9
     * at screen width, and square video uses screenWidth throughout. Landscape keeps screen width
     * and divides by the ratio: with screenWidth 1080, 1920x1080 gives about 1.78 and a height of
     * 607. Portrait fixes the height at coverWidth, the pixel size of 375 dp. The backdrop always
     * spans the full screen width.
     */
    private void bindActions(FeedBean feedBean) {
        MetaDataBean bean = (MetaDataBean) feedBean.getMeta_data().get(0);


        blurWidth = bean.getUpload().getWidth();
        videoHeight = bean.getUpload().getHeight();
        if (blurWidth == 0 || videoHeight == 0) {
            blurWidth = screenWidth;
            videoHeight = screenWidth * 9 / 16;
        }

        if (videoHeight == blurWidth) {
            videoHeight = screenWidth;
            blurWidth = screenWidth;
            blurCropWidth = screenWidth;
            videoCropWidth = screenWidth;
        } else {
            float ratio = (float) blurWidth / (float) videoHeight;
            if (ratio > 1) {
                blurWidth = screenWidth;
                videoHeight = (int) (blurWidth / ratio);
                blurCropWidth = screenWidth;
                videoCropWidth = (int) (screenWidth / ratio);
            } else if (ratio < 1) {
                videoHeight = coverWidth;
                blurWidth = (int) (videoHeight * ratio);
                blurCropWidth = screenWidth;
                videoCropWidth = coverWidth;
            }
        }
        ViewGroup.LayoutParams layoutParams = blurImage.getLayoutParams();
        layoutParams.height = videoHeight;
        layoutParams.width = screenWidth;
        blurImage.setLayoutParams(layoutParams);

        blurImage.showUrlBlur(bean.getPics().getPic(), 3, 20);
    }


    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        // Only an idle player is started, so activating it again while it is not idle does
        // nothing; the end view is hidden and play type 2 is set before start.
        if (player2 != null && player2.isIdle()) {
            endView.setVisibility(View.GONE);
            if(mPlayer!= null) {
                mPlayer.setPlayType(2);
            }
            player2.start();
        }
    }

    @Override
    public boolean isIgnore() {
        return false;
    }

    @Override
    public void deactivate(View currentView, int position) {
        // Leaving the active slot releases every player, not just this item's.
        PlayerManager.getInstance().releaseAll();
    }


    @Override
    public void setVisiblePercent(int percent) {
        reportWatchTime(percent);
        if (POGlobal.getDisTypeB()) {
        }
    }

    private void bindUser(FeedBean feedBean) {
        if (feedBean == null || playStatistics == null || mPlayer == null) {
            return;
        }

        MetaDataBean bean = (MetaDataBean) feedBean.getMeta_data().get(0);

        // mode serves as the source for both the statistics event and mPlayer.
        playStatistics.setSource(mode);
        playStatistics.setSmid(feedBean.getSmid());
        playStatistics.setMtype(DeliverConstants.Kind.KIND_ONE);
        playStatistics.setImpressionId(feedBean.getImpression_id());
        playStatistics.setFlag(feedBean.getFlag());
        playStatistics.setFavorCount(feedBean.getLikes_count());
        playStatistics.setCommentCount(feedBean.getComments_count());
        playStatistics.setPlayCount((long) bean.getViews_count());
        mPlayer.setSource(mode);
        mPlayer.setImpressionId(feedBean.getImpression_id());
        mPlayer.setSmid(feedBean.getSmid());
        mPlayer.setSvid(bean.getSvid());
    }

    /**
     * Reaching 50 percent starts the clock; falling below 50 reports the elapsed milliseconds and
     * resets playStartTime to 0, which marks the timer as idle.
     */
    private void reportWatchTime(float percent) {
        if (percent >= 50 && playStartTime == 0) {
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
     * Separate from the local playStartTime in bindFeed, which only measures bind time.
     */
    private long playStartTime;

    /**
     * Keeps the feed and adapter position captured at bind time; a tap activates the item with
     * that stored position.
     */
    class PlayClickListener implements View.OnClickListener {
        private FeedBean bean;
        private int position;

        public void setItem(FeedBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (player2 != null) {
                // A tap on a playing video only shows the controls; on a stopped one it starts
                // playback through setActive when the network is available, otherwise it shows a
                // network error toast.
                if (player2.isPlaying()) {
                    player2.showController();
                } else {
                    if(NetworkUtils.isNetworkAvailable(getContext())) {
                        setActive(itemView, position);

                    } else {
                        ToastUtils.showToast(getContext(), R.string.networkerror);
                    }
                }
            }
        }
    }
}
