package com.yixia.miaopai.detial.typeview;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.widget.FrameLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.bean.player.POPlayer;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.factory.ListPlayerFactory;
import com.yixia.videoeditor.player.utils.Utils;

/**
 * The video of the detail page: one player sized from the upload, started when the page is
 * shown, and not once the page is being destroyed.
 */
public class VideoDetailMediaView extends FrameLayout {

    private MPVideoPlayer player;
    private POPlayer playData;
    private BaseFragment uiContext;

    public VideoDetailMediaView(Context context) {
        super(context);
        // the list controller, as on the feed's players
        player = (MPVideoPlayer) new ListPlayerFactory().createPlayer(context, this, false);
    }

    /**
     * Sets the player up without starting it. overBlur: the video sits over a blurred picture, so a
     * portrait video keeps the fixed 375dp height and is centred; otherwise the view is as high as
     * the video at screen width.
     */
    public void bindFeed(BaseFragment uiContext, FeedBean feed, int position, CardViewVideo cardViewVideo, boolean overBlur) {
        if (feed == null || feed.getMeta_data() == null || feed.getMeta_data().isEmpty()) {
            return;
        }
        this.uiContext = uiContext;
        MetaDataBean bean = feed.getMeta_data().get(0);
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int videoWidth = bean.getUpload() != null ? bean.getUpload().getWidth() : 0;
        int videoHeight = bean.getUpload() != null ? bean.getUpload().getHeight() : 0;
        // A missing size falls back to 16:9 at screen width.
        int viewHeight = screenWidth * 9 / 16;
        if (videoWidth > 0 && videoHeight > 0) {
            viewHeight = screenWidth * videoHeight / videoWidth;
            if (overBlur && videoHeight > videoWidth) {
                viewHeight = DeviceUtils.dipToPX(getContext(), 375f);
            }
        }
        LayoutParams params = (LayoutParams) player.getLayoutParams();
        params.height = viewHeight;
        player.setLayoutParams(params);

        playData = new POPlayer();
        playData.setPlayUrl(Utils.getPlayUrl(bean.getPlay_urls()));
        playData.setWidth(videoWidth);
        playData.setHeight(videoHeight);
        if (bean.getPics() != null) {
            playData.setImgUrl(bean.getPics().getPic());
        }
        if (bean.getUpload() != null) {
            // seconds to milliseconds
            playData.setDuration(bean.getUpload().getLength() * 1000);
        }
        playData.setPlayCount(bean.getViews_count());
        playData.setCardViewVideo(cardViewVideo);
        player.setUp(playData, position, 2);
    }

    /**
     * The page became visible: an idle player starts, unless the page is being destroyed (the page
     * behind it has taken the video back).
     */
    public void onShown() {
        if (playData != null && player.isIdle() && uiContext.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            player.start();
        }
    }

    /**
     * The header scrolled: visibleOffset is its full height and threshold the part still on
     * screen. The video moves down by half the hidden part so that it stays in the middle of what
     * is left.
     */
    public void onScrolled(int visibleOffset, int threshold) {
        int hidden = visibleOffset - threshold;
        setTranslationY(hidden > 0 ? hidden / 2f : 0f);
    }
}
