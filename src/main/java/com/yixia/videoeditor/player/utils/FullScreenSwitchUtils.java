/*
 * Shows a video fullscreen by adding a black FrameLayout, tagged with the fullscreen id, to the
 * Activity's content root, then creating and starting a new player inside it; exitFullScreen later
 * removes that layer. One shared instance keeps the Activity, player and end view from
 * enterFullScreen so that exitFullScreen, the tap listener and the controller callback can reach
 * them. exitFullScreen needs a prior enterFullScreen and clears those references afterwards. The
 * controller callback shows the end view when playback completes and hides it on start or release.
 */
package com.yixia.videoeditor.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.utils.Logger;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.player.POPlayer;
import com.yixia.mpplayer.R;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.PlayerHost;
import com.yixia.videoeditor.player.player.factory.FullscreenPlayerFactory;
import com.yixia.videoeditor.player.views.PlayerEndView;

//播放器全屏显示工具类
public class FullScreenSwitchUtils {

    private PlayerEndView playerEndView;
    private PlayerHost player;
    private Context context;
    private FullScreenExitCallback exitCallback;
    /**
     * Created lazily by getInstance with no locking; every caller shares this one instance and its
     * stored views.
     */
    private static FullScreenSwitchUtils instance;
    /**
     * Set true at the end of a successful enterFullScreen and false by exitFullScreen;
     * isFullScreen reports it.
     */
    private boolean fullScreen = false;
    private String tag = "FullScreenSwitchUtils";
    /**
     * Handed to the end view by the next enterFullScreen, so setFeedBean must be called before it
     * for that call to use this feed.
     */
    private FeedBean feed;

    public void setFeedBean(FeedBean feedBean) {
        this.feed = feedBean;
    }

    public static FullScreenSwitchUtils getInstance() {
        if (instance == null) {
            instance = new FullScreenSwitchUtils();
        }
        return instance;
    }


    /**
     * Returns false with no side effects for a null context or player. The context is cast to
     * Activity, so any other Context throws ClassCastException. viewType goes to the player's
     * setState, and the value 7 also makes the end view visible from the start.
     */
    public boolean enterFullScreen(Context context, POPlayer popPlayer, int viewType) {
        if (context == null || popPlayer == null) {
            return false;
        }
        // Landscape is forced only for wide or square video (width >= height); tall video keeps
        // the current orientation and gets the zoom-in animation further down instead.
        if (popPlayer.getPoPlayerWidth() >= popPlayer.getPoPlayerHeight()) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ((Activity) context).getWindow().setFlags(1024,
                1024);
        int mSystemVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        ViewGroup rootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView.setSystemUiVisibility(mSystemVisibility);
        // Removes a layer left by an earlier entry so repeated calls do not stack fullscreen
        // layers in the root.
        View child = rootView.findViewById(R.id.fullscreen);
        if (child != null) {
            rootView.removeView(child);
        }
        FrameLayout videoFrameLayout = new FrameLayout(context);
        videoFrameLayout.setBackgroundColor(context.getResources().getColor(R.color.mpui_common_black));
        videoFrameLayout.setId(R.id.fullscreen);
        FullscreenPlayerFactory factory = new FullscreenPlayerFactory();
        PlayerHost playerHost = factory.createPlayer(context, videoFrameLayout,true);
        playerHost.setUp(popPlayer, 0, 7);
        ((View) playerHost).setOnClickListener(clickListener);
        PlayerEndView playerEnd = new PlayerEndView(context, null);
        playerEnd.setData(feed, playerHost);
        if (popPlayer.getPoPlayerWidth() < popPlayer.getPoPlayerHeight()) {
            Utils.fullscreenZoomInPortrait((View) playerHost);
        }
        videoFrameLayout.addView(playerEnd);
        rootView.addView(videoFrameLayout);
        // State is stored only after the layer is attached; exitFullScreen returns false at once
        // while context is still null.
        this.context = context;
        this.playerEndView = playerEnd;
        this.player = playerHost;
        playerEnd.setVisibility(viewType == 7 ? View.VISIBLE : View.GONE);
        // Read after addView because the end view may have no layout params before it is attached;
        // the params are edited in place to center it at its natural height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerEnd.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        ((MPVideoPlayer) player).setControllerActionCallBack(controllerCallback);
        player.setState(viewType);
        player.start();
        fullScreen = true;
        return true;
    }

    /**
     * Orientation and the window flag are reset before the layer lookup, so they change even when
     * false is then returned for a missing or detached layer.
     */
    public boolean exitFullScreen() {
        if (context == null) {
            return false;
        }
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((Activity) context).getWindow().clearFlags(1024);
        ViewGroup rootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View child = rootView.findViewById(R.id.fullscreen);
        if (child == null || child.getParent() == null) {
            return false;
        }
        rootView.removeView(child);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Runs after the layer is removed and the system UI restored, so the callback sees the
        // normal layout.
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        // Clearing the id on the detached view means a later lookup of the fullscreen id cannot
        // match it.
        child.setId(0);
        fullScreen = false;
        // Drops references to the detached views and the Activity.
        this.context = null;
        this.playerEndView = null;
        this.player = null;
        Logger.e(tag, "quick fullscreen");
        return true;
    }


    //播放器控制层回调
    private PlayerControllerCallback controllerCallback = new PlayerControllerCallback() {

        // Each handler checks playerEndView because the field is null before enterFullScreen and
        // after exitFullScreen.
        @Override
        public void onPlayStart() {
            if (playerEndView != null)
                playerEndView.setVisibility(View.GONE);
        }

        @Override
        public void onPlayComplete() {
            if (playerEndView != null)
                playerEndView.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPlayRelease() {
            if (playerEndView != null)
                playerEndView.setVisibility(View.GONE);
        }


    };

    /**
     * A tap shows the controller only while playing, and does nothing once exitFullScreen has
     * cleared the player.
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {


        @Override
       public void onClick(View view) {
            if (player != null && player.isPlaying())
                 player.showController();
       }
     };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fullScreen = false;
        }
    };


    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setExitCallback(FullScreenExitCallback callback) {
        exitCallback = callback;
    }

    /**
     * Notified by exitFullScreen after the layer is removed; only the latest setExitCallback
     * registration is kept.
     */
    public interface FullScreenExitCallback {
        void onExit();
    }

}
