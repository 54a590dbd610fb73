/*
 * Shows one blacklist feed entry with an inline video player, and starts or stops playback as the
 * scroll framework activates or deactivates the item. initView must run before any bind because it
 * creates the player, the click listener and the reusable playerData, playerState and deliverer
 * objects. bindFeed fills the statistics event and playback state first, then builds playerData
 * around that state, calls player.setUp and sizes the player from the upload's dimensions.
 * Visibility-percent callbacks drive exposure-time reporting through lastVisibleTime. Inactive
 * items are dimmed to 0.2 alpha, and activation restores full opacity.
 */
package com.yixia.videoeditor.blacklist.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.preference.Preferences;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.bean.player.POPlayer;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.mpfeed.R;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.PlayerHost;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.player.factory.ListPlayerFactory;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.player.utils.PlayerControllerCallback;
import com.yixia.videoeditor.player.utils.Utils;

import org.json.JSONException;

public class PlayHolder extends FeedViewHolder implements ScrollItemCallback {

    /**
     * Filled in initView; applyPlayerSize lowers screenWidth to screenHeight when the screen is
     * wider than tall, and the field keeps that lowered value afterwards.
     */
    int screenWidth, screenHeight;

    private PlayerHost player;
    private FrameLayout wrapperLayout;
    private POPlayer playerData;
    private View itemView;
    /**
     * Start time in milliseconds of the current span in which at least half the item is visible; 0
     * means no span is open.
     */
    private long lastVisibleTime = 0;
    private ClickListener clickListener;

    public PlayHolder(View itemView) {
        super(itemView, R.layout.blacklist_item_play_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        screenHeight = DeviceUtils.getScreenHeight(getContext());
        itemView = findViewById(R.id.feed_item_layout);
        wrapperLayout = (FrameLayout) findViewById(R.id.wrapper_layout);

        // The last argument is true only when the holder sits at adapter position 0 at creation
        // time.
        player = new ListPlayerFactory().createPlayer(getContext(), wrapperLayout,
                getAdapterPosition() == 0);
        ((MPVideoPlayer) player).setControllerActionCallBack(playerCallback);
        clickListener = new ClickListener();
        ((MPVideoPlayer) player).setOnClickListener(clickListener);
        // These objects are created once per holder and overwritten on every bind rather than
        // replaced.
        playerData = new POPlayer();
        playerState = new CardViewVideo();
        deliverer = new DeliverEvent();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * 填充统计事件与播放状态数据
     */
    private void bindFeedActions(final FeedBean feedBean) {
        if (null != feedBean) {
            // Only the first meta-data entry is read, so the feed must carry at least one.
            MetaDataBean metaDataBean = feedBean.getMeta_data().get(0);

            deliverer.setSmid(feedBean.getSmid());
            deliverer.setPosition(position);
            deliverer.setFlag(feedBean.getFlag());
            deliverer.setKind(DeliverConstants.Kind.DEFAULT);
            deliverer.setImpressionId(feedBean.getImpression_id());
            deliverer.setFavorCount(feedBean.getLikes_count());
            deliverer.setCommentCount(feedBean.getComments_count());
            deliverer.setPlayCount((long) metaDataBean.getViews_count());
            deliverer.setPositionType(getAdapterPosition() == 0 ?
                    DeliverConstants.Flag.FIRST_ITEM : DeliverConstants.Flag.OTHER_ITEM);

            playerState.setPosition(position);
            playerState.setImpressionId(feedBean.getImpression_id());
            playerState.setSmid(feedBean.getSmid());
            playerState.setSvid(metaDataBean.getSvid());
            // Uses the same value 2 that bindFeed passes as the last argument to player.setUp.
            playerState.setDisplayType(2);
        }

    }

    @Override
    public void bindFeed(final FeedBean feedBean) {
        if (null != feedBean) {
            // Statistics and playerState are filled before super.bindFeed and bindRecyclerItem
            // run, so both see the current feed's values.
            bindFeedActions(feedBean);
            super.bindFeed(feedBean);
            clickListener.setFeed(feedBean, getAdapterPosition());
            feedClickListener.bindRecyclerItem(getContext(), feedBean,
                    this, blacklistView, blacklistView, playerState);

            MetaDataBean metaDataBean = feedBean.getMeta_data().get(0);

            int width = metaDataBean.getUpload().getWidth();
            int height = metaDataBean.getUpload().getHeight();

            String playUrl = Utils.getPlayUrl(metaDataBean.getPlay_urls());//得到播放链接地址
            playerData.setPlayUrl(playUrl);
            playerData.setWidth(width);
            playerData.setHeight(height);
            playerData.setImgUrl(metaDataBean.getPics().getPic());
            // The upload length is multiplied by 1000, so a length of 15 becomes 15000.
            playerData.setDuration(metaDataBean.getUpload().getLength() * 1000);
            playerData.setPlayCount(metaDataBean.getViews_count());
            playerData.setCardViewVideo(playerState);
            if (player != null) {
                player.setUp(playerData, getAdapterPosition(), 2);
            }

            applyPlayerSize(width, height);

            // A player still idle after setUp leaves the item dimmed until setActive starts it.
            if (player.isIdle()) {
                itemView.setAlpha(0.2f);
            }
        }
    }

    @Override
    public void setActive(View view, int i) {
        // Start is skipped when already playing, so repeated activation does not restart playback.
        if (player != null && !player.isPlaying()) {
            Logger.e("BlackListItemPlayHolder", " setActive position：" + i);
            itemView.setAlpha(1f);
            player.start();
        }
    }

    @Override
    public boolean isIgnore() {
        return false;
    }

    @Override
    public void deactivate(View view, int i) {
        Logger.e("BlackListItemPlayHolder", " deactivate position：" + i);
        // Releases every player held by PlayerManager, not just this item's.
        PlayerManager.getInstance().releaseAll();
        itemView.setAlpha(0.2f);
    }

    @Override
    public void setVisiblePercent(int percent) {
        reportWatchTime(percent);
    }

    @Override
    public void bindData(Object o) {
        bindFeed((FeedBean) o);
    }

    /**
     * 设置播放器大小
     */
    private void applyPlayerSize(int width, int height) {
        ViewGroup.LayoutParams lp = ((MPVideoPlayer) player).getLayoutParams();
        // A missing width or height falls back to 16:9 at screen width, e.g. 1080 gives a height
        // of 1080*9/16 = 607.
        if (width == 0 || height == 0) {
            width = screenWidth;
            height = width * 9 / 16;
        }

        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }

        // The player always spans screenWidth; square video is square, landscape keeps its ratio
        // (1920x1080 on 1080 gives 607), portrait is fixed at 5:4 (1080 gives 1350).
        if (height == width) {
            lp.width = screenWidth;
            lp.height = screenWidth;
        } else if (width > height) {
            lp.height = screenWidth * height / width;
            lp.width = screenWidth;
        } else if (width < height) {
            lp.height = screenWidth * 5 / 4;
            lp.width = screenWidth;
        }
        // The size written to the player's layout params is copied to the wrapper, and
        // requestLayout applies it.
        wrapperLayout.getLayoutParams().width = lp.width;
        wrapperLayout.getLayoutParams().height = lp.height;
        wrapperLayout.requestLayout();
    }

    public void setAudioEnabled(boolean enable) {
        if (player != null) {
            player.setAudioEnable(enable);
        }
    }

    /**
     * 统计曝光时长
     */
    private void reportWatchTime(float percent) {
        // A span opens when visibility reaches 50% and closes when it drops below, reporting the
        // elapsed time, e.g. 12000 to 15500 reports 3500. If reporting throws, lastVisibleTime is
        // not reset, so the next drop reports a longer span.
        if (percent >= 50.0f && lastVisibleTime == 0) {
            lastVisibleTime = System.currentTimeMillis();
        } else if (lastVisibleTime > 0 && percent < 50.0f) {
            try {
                long current = System.currentTimeMillis();
                Logger.e("BlackListItemPlayHolder", " percent:" + percent);
                long currentDuration = current - lastVisibleTime;
                deliverer.setShowDuration(currentDuration);
                DeliverStatistics.getInstance().reportMediaView(deliverer);
                lastVisibleTime = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On each playback start, audio follows the "player_audio_enable" preference (default off),
     * overriding any earlier setAudioEnabled call.
     */
    private PlayerControllerCallback playerCallback = new PlayerControllerCallback() {
        @Override
        public void onPlayStart() {
            boolean audioEnabled = Preferences.getBoolean("player_audio_enable", false);
            player.setAudioEnable(audioEnabled);
        }

        @Override
        public void onPlayComplete() {

        }

        @Override
        public void onPlayRelease() {

        }
    };

    /**
     * Message 6 swaps the follow button for the followed one when the bound user's relation is a
     * follow state; message 0 marks the bound feed to show quick comments.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    if (RelationHelper.isFollowState(((FeedBean) getItemData()).getUser().getRelation())) {
                        header.followView.setVisibility(View.GONE);
                        header.followedView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 0:
                    ((FeedBean) getItemData()).setQuickCommentShow(true);
                    break;
            }
        }
    };

    /**
     * Tapping the player pauses it when it is playing and otherwise does nothing; setFeed stores
     * the feed and adapter position on each bind.
     */
    class ClickListener implements View.OnClickListener {

        private FeedBean feedBean;
        private int position;

        public void setFeed(FeedBean feedBean, int position) {
            this.feedBean = feedBean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (player.isPlaying()) {
                player.pause(true);
            }
        }
    }
}
