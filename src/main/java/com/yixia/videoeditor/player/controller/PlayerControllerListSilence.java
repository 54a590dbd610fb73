/*
 * A list-item overlay for muted playback that keeps audio off. It shows the cover, a play-count
 * label and a remaining-time countdown, and its error view retries over Wi‑Fi. setVideoPlayer must
 * run before setData, which fills the labels, sizes the cover and applies the player's current
 * state through setControllerState. SilenceHandler drives two timers: message 2 shows the spinner
 * 1 s into preparation and message 1 ticks the countdown every second. countdownActive is set by
 * state 3 and cleared by showCoverState; while it is true the spinner is not scheduled.
 */
package com.yixia.videoeditor.player.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.bean.player.POPlayer;
import com.yixia.mpplayer.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.player.player.PlayerControl;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.utils.Utils;
import com.yixia.videoeditor.player.utils.PlayerControllerCallback;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 静音播放状态控制器
 *
 */
public class PlayerControllerListSilence extends FrameLayout implements View.OnClickListener, PlayerController {

    private String tag = "PlayerControllerListSilence";
    private TextView playCountText, timeText;
    private ImageView pauseButton, loadingView;
    private View errorView;
    /**
     * Played on the cover by hideCover; backAnimationListener hides the cover when it ends.
     */
    Animation backAnimation;
    private SilenceHandler messageHandler;
    private PlayerControl videoPlayer;
    private MpImageView coverView;
    private Animation loadingAnimation;
    private POPlayer poPlayer;
    private PlayerControllerCallback actionCallBack;
    private boolean countdownActive = false;

    public PlayerControllerListSilence(Context context) {
        super(context);
        // Used by showCoverState to check whether Wi‑Fi is connected.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        screenWidth = DeviceUtils.getScreenWidth(getContext());
        screenHeight = DeviceUtils.getScreenHeight(getContext());

        LayoutInflater.from(context).inflate(R.layout.player_controller_list_silence, this, true);

        messageHandler = new SilenceHandler(this);

        loadingView = (ImageView) findViewById(R.id.loading);
        pauseButton = (ImageView) findViewById(R.id.pause);
        coverView = (MpImageView) findViewById(R.id.cover);
        errorView = findViewById(R.id.error);
        timeText = (TextView) findViewById(R.id.time);
        playCountText = (TextView) findViewById(R.id.play_count);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_start_loading);
        backAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_per_back);
        errorView.setOnClickListener(this);
    }

    @Override
    public void setControllerState(int playerState) {
        Logger.e(tag, " setControllerState state:" + playerState);

        System.currentTimeMillis();
        switch (playerState) {
            case 1:
                // States 1 and 2 restart a 1 s timer for message 2, and the spinner then appears
                // only if the player is still prepared or preparing. State 2 also mutes the
                // player.
                messageHandler.removeMessages(2);
                if (!countdownActive) {
                    messageHandler.sendEmptyMessageDelayed(2, 1000L);
                }
                break;
            case 2:
                videoPlayer.setAudioEnable(false);
                messageHandler.removeMessages(2);
                if (!countdownActive) {
                    messageHandler.sendEmptyMessageDelayed(2, 1000L);
                }
                break;
            case 3:
                // State 3 starts the countdown with audio off and clears the tick counter.
                countdownActive = true;
                videoPlayer.setAudioEnable(false);
                showCountdown();
                totalTimeSeconds = 0;
                timeText.setVisibility(View.VISIBLE);
                // Remaining time is duration minus position, and a zero result shows the full
                // duration instead: 90000 − 30000 shows 60000.
                long duration = videoPlayer.getDuration() - videoPlayer.getCurrentPosition();
                timeText.setText(Utils.getTimeLengthString(duration == 0 ? videoPlayer.getDuration() : duration));
                // This removal also drops the immediate tick queued by showCountdown, so one chain
                // runs, with its first tick a second later.
                messageHandler.removeMessages(1);
                messageHandler.sendEmptyMessageDelayed(1, 1000L);
                break;
            case 0:
                showCoverState();
                break;
            case 6:
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
                break;
            case -1:
                showError();
                break;
            default:
                break;
        }
    }

    public void showLoading() {
        videoPlayer.setAudioEnable(false);
        loadingView.startAnimation(loadingAnimation);
        loadingView.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showCountdown() {
        messageHandler.sendEmptyMessage(1);
        videoPlayer.setAudioEnable(false);
        pauseButton.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onSeekComplete() {
    }

    int screenWidth, screenHeight;
    ConnectivityManager connectivityManager;
    /**
     * Counts countdown ticks; state 3 resets it to 0.
     */
    private int totalTimeSeconds = 0;

    /**
     * Runs only for player types 1 and 2. The screen width is clamped to the shorter screen side,
     * overwriting the field. Square and landscape covers use it as width, with landscape height
     * scaled by the video's ratio.
     */
    private void updateCoverLayout() {
        if (videoPlayer.getType() == 2 || videoPlayer.getType() == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();

            if (screenWidth > screenHeight) {
                screenWidth = screenHeight;
            }
            if (poPlayer != null) {

                coverView.setImageURI(poPlayer.getImgUrl());
                // Missing dimensions default to width × 9 / 16 and are written back into the
                // POPlayer.
                if (poPlayer.getPoPlayerHeight() == 0 || poPlayer.getPoPlayerWidth() == 0) {
                    poPlayer.setWidth(screenWidth);
                    poPlayer.setHeight(screenWidth * 9 / 16);
                }
                if (poPlayer.getPoPlayerHeight() == poPlayer.getPoPlayerWidth()) {//宽高一样
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                } else if (poPlayer.getPoPlayerWidth() > poPlayer.getPoPlayerHeight()) {
                    layoutParams.height = screenWidth * poPlayer.getPoPlayerHeight() / poPlayer.getPoPlayerWidth();
                    layoutParams.width = screenWidth;
                } else if (poPlayer.getPoPlayerWidth() < poPlayer.getPoPlayerHeight()) {
                    // Portrait covers get a fixed 4:5 shape whatever the video's own ratio: 1080
                    // gives 1080 × 5 / 4 = 1350.
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth * 5 / 4;
                }
                coverView.requestLayout();
            }
        }
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Returns to the cover: stops the countdown chain, allows the spinner again, and shows the
     * full duration and play count. Needs a POPlayer.
     */
    public void showCoverState() {
        System.currentTimeMillis();
        countdownActive = false;
        messageHandler.removeMessages(1);

        coverView.setVisibility(VISIBLE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        // The play button shows only when Wi‑Fi is not connected.
        if (!connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            pauseButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.GONE);
        }

        playCountText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        timeText.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
    }

    @Override
    public void setVideoPlayer(final PlayerControl videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void setData(POPlayer poPlayer) {
        // The play count shows only when above zero, formatted by DeviceUtils.formatNum. Labels
        // are filled before the state is applied, so state 0 then rewrites the time with the same
        // duration.
        this.poPlayer = poPlayer;
        if (poPlayer.getPlayCount() > 0) {
            playCountText.setVisibility(VISIBLE);
            playCountText.setText(getContext().getString(R.string.play_count, DeviceUtils.formatNum(poPlayer.getPlayCount() + "")));
        } else {
            playCountText.setVisibility(GONE);
        }
        timeText.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
        System.currentTimeMillis();

        updateCoverLayout();
        setControllerState(videoPlayer.getState());
    }

    @Override
    public void setControllerActionCallBack(PlayerControllerCallback callBack) {
        this.actionCallBack = callBack;
    }

    @Override
    public void onPlayResumed(boolean show) {
    }

    public void setSoundChangerState() {

    }

    @Override
    public void hideCover() {
        // The cover stays visible until the back animation ends.
        coverView.startAnimation(backAnimation);
        backAnimation.setAnimationListener(backAnimationListener);
    }

    public void setFullscreenBackVisible(int visibility) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error) {
            // Retry restarts from the player's own position and only when Wi‑Fi is available,
            // otherwise a toast appears. All players are released before this one starts and
            // seeks.
            long seekPosition = videoPlayer.getCurrentPosition();
            Logger.e(tag, " onClickError seekPosition:" + seekPosition);
            if (!NetworkUtils.isWifiAvailable(getContext())) {
                ToastUtils.showMessage(getContext(), R.string.no_net_message);
            } else {
                PlayerManager.getInstance().releaseAll();
                if (videoPlayer != null) {
                    videoPlayer.start();
                }
                videoPlayer.seekTo(seekPosition);
            }
        }
    }

    @Override
    public void showController(boolean visible) {

    }

    @Override
    public void refreshPlayState() {
        // Hides the cover and reapplies the player's state; state 3 restarts the countdown.
        coverView.setVisibility(View.GONE);
        setControllerState(videoPlayer.getState());
    }

    /**
     * Weak reference, so queued delayed messages do not keep the view alive; messages for a
     * collected view are dropped.
     */
    static class SilenceHandler extends Handler {

        WeakReference<PlayerControllerListSilence> playerControllerSilence;

        SilenceHandler(PlayerControllerListSilence playerControllerSilence) {
            this.playerControllerSilence = new WeakReference<>(playerControllerSilence);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerControllerListSilence plc = playerControllerSilence.get();
            if (plc != null) {
                switch (msg.what) {
                    case 2://显示加载
                        if (plc.videoPlayer != null && (plc.videoPlayer.isPrepared() || plc.videoPlayer.isPreparing()))
                            plc.showLoading();
                        break;
                    case 1://更新剩余时间
                        // Each tick shows the remaining time and reschedules itself a second later
                        // until duration minus position reaches 0 or less, which ends the chain.
                        plc.totalTimeSeconds++;
                        final long duration = plc.videoPlayer.getDuration() - plc.videoPlayer.getCurrentPosition();
                        plc.timeText.setText(Utils.getTimeLengthString(duration == 0 ? plc.videoPlayer.getDuration() : duration));
                        if (duration <= 0) {
                            removeMessages(1);
                        } else {
                            sendEmptyMessageDelayed(1, 1000L);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    Animation.AnimationListener backAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            coverView.setVisibility(GONE);
        }
    };
}
