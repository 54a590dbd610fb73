/*
 * A list-item player overlay for normal, audible playback. It inflates its layout, wires clicks
 * and seek-bar drags to a PlayerControl, and redraws its pause button, seek bar, loading spinner,
 * error view, replay shadow and cover from integer player states passed to setControllerState.
 * setVideoPlayer must run before setData, which sizes the cover from the POPlayer and then applies
 * the player's current state. Timed work goes through NormalHandler: message 1 refreshes progress
 * every 200 ms, 2 hides the controls after 3 s, and 3 shows the spinner 1 s into preparation. The
 * seeking and started flags, shared by the callbacks and the handler, gate progress updates and
 * spinner scheduling.
 */
package com.yixia.videoeditor.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.bean.player.POPlayer;
import com.yixia.mpplayer.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.PlayerControl;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.utils.Utils;
import com.yixia.videoeditor.player.utils.PlayerControllerCallback;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 列表普通播放状态控制器
 *
 */
public class PlayerControllerListNormal extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerController {

    /**
     * seeking is true from the start of a drag until onSeekComplete (while not paused) or
     * onPlayResumed clears it. started is set by state 3 and cleared by state 0, and while it is
     * true no delayed spinner is scheduled.
     */
    private boolean seeking = false, started = false, controllerVisible = true;
    /**
     * Seek target in the same units as getDuration, derived from the bar's percentage.
     */
    private long seekPosition;
    private NormalHandler messageHandler;
    private View seekBarLayout, loadingView, errorView;
    private ImageView pauseButton, fullScreenButton, shadowView;
    private TextView presentTimeText, totalTimeText, playCountText, durationText;
    private SeekBar seekBar;
    private PlayerControl videoPlayer;
    private MpImageView coverView;
    private Animation loadingAnimation;
    private POPlayer poPlayer;
    private int screenWidth, screenHeight;
    /**
     * 375 dp converted to pixels; it becomes the height of portrait covers in updateCoverLayout.
     */
    private int coverMaxSize;//预览图最大边长度
    private PlayerControllerCallback actionCallBack;

    public PlayerControllerListNormal(Context context) {
        super(context);
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        screenHeight = DeviceUtils.getScreenHeight(getContext());

        coverMaxSize = DeviceUtils.dipToPX(context, 375.0F);

        LayoutInflater.from(context).inflate(R.layout.player_controller_list_normal, this, true);

        messageHandler = new NormalHandler(this);

        seekBarLayout = findViewById(R.id.player_seekbar_layout);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        loadingView = findViewById(R.id.loading);
        coverView = (MpImageView) findViewById(R.id.cover);
        pauseButton = (ImageView) findViewById(R.id.pause);
        presentTimeText = (TextView) findViewById(R.id.seekbar_present_time);
        totalTimeText = (TextView) findViewById(R.id.seekbar_total_time);
        fullScreenButton = (ImageView) findViewById(R.id.seekbar_full_screen);
        errorView = findViewById(R.id.error);
        playCountText = (TextView) findViewById(R.id.play_count);
        durationText = (TextView) findViewById(R.id.duration);
        shadowView = (ImageView) findViewById(R.id.shadow);

        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        shadowView.setOnClickListener(this);

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_start_loading);
        loadingView.setAnimation(loadingAnimation);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags (seeking set in onStartTrackingTouch) update the target, so setProgress
        // calls from updateProgress leave it alone. Progress is read as a percentage: 40 on a
        // 150000 ms video gives 0.40 × 150000 = 60000, shown in presentTimeText.
        if (seeking) {
            seekPosition = (long) ((double) seekBar.getProgress() * 0.01 * videoPlayer.getDuration());
            presentTimeText.setText(Utils.getTimeLengthString(seekPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancel the pending auto-hide and progress refresh so neither moves the bar while the
        // finger does; the player is paused for the drag and is not resumed here.
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(1);
        seeking = true;
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause(false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // seeking stays true after this; onSeekComplete or onPlayResumed clears it and restarts
        // the refresh chain.
        videoPlayer.seekTo(seekPosition);
    }

    /**
     * Body of handler message 1: each pass reschedules itself 200 ms later until the position
     * reaches the duration. Nothing happens during a drag.
     */
    public void updateProgress() {
        if (!seeking) {
            long position = videoPlayer.getCurrentPosition();

            long duration = 0;
            // When the player reports no duration yet, fall back to the one carried by POPlayer;
            // with neither, duration stays 0, so a zero position fails the check below and the
            // chain stops.
            if (videoPlayer.getDuration() == 0) {
                if (poPlayer != null)
                    duration = poPlayer.getDuration();
            } else {
                duration = videoPlayer.getDuration();
            }
            if (position < duration) {
                int bufferPercentage = videoPlayer.getBufferPercentage();
                seekBar.setSecondaryProgress(bufferPercentage);
                // Percent of the way through: 45000 of 180000 gives 45000 × 100 / 180000 = 25. The
                // buffer percentage goes to the secondary progress on the same 0–100 scale.
                int progress = (int) ((float) position * 100 / duration);
                if (!seeking) {
                    seekBar.setProgress(progress);
                }
                seekBar.setProgress(progress);
                presentTimeText.setText(Utils.getTimeLengthString(position));
                totalTimeText.setText(Utils.getTimeLengthString(duration));
                messageHandler.sendEmptyMessageDelayed(1, 200L);
            } else {
                // Reaching the end stops the chain; another message 1 must be sent to start it
                // again.
                messageHandler.removeMessages(1);
            }
        }
    }

    @Override
    public void setControllerState(int playerState) {
        Logger.e("PlayerControllerListNormal", " setControllerState state:" + playerState);
        // Each state changes only the views it names; views it does not touch keep whatever an
        // earlier state left.
        switch (playerState) {
            case 1:
                durationText.setVisibility(View.GONE);
                // States 1 and 2 restart a 1 s timer for message 3, removing it first so repeated
                // calls do not stack. The spinner then appears only if the player is still
                // prepared or preparing, and is not scheduled at all once state 3 has set started.
                messageHandler.removeMessages(3);
                if (!started) {
                    messageHandler.sendEmptyMessageDelayed(3, 1000L);
                }
                break;
            case 2:
                durationText.setVisibility(View.GONE);
                messageHandler.removeMessages(3);
                if (!started) {
                    messageHandler.sendEmptyMessageDelayed(3, 1000L);
                }
                break;
            case 3:
                started = true;
                showPlaying();
                break;
            case 0:
                started = false;
                showPausedState();
                break;
            case 5:
                showLoading();
                break;
            case -1:
                showErrorState();
                break;
            case 8:
                // State 8 shows the controls with the play icon and cancels auto-hide so they stay
                // up.
                messageHandler.removeMessages(2);
                pauseButton.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.VISIBLE);
                pauseButton.setImageResource(R.drawable.player_play_selector);
                break;
            case 7:
                coverView.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                // State 7 swaps the controls for the shadow view, whose click replays the video
                // (see onClick).
                shadowView.setVisibility(View.VISIBLE);
                if (actionCallBack != null)
                    actionCallBack.onPlayComplete();
                break;
            case 6:
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
                shadowView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Also reached through handler message 3. clearAnimation before startAnimation restarts the
     * spinner even if it was already running.
     */
    public void showLoading() {
        pauseButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.clearAnimation();
        loadingView.startAnimation(loadingAnimation);
    }

    public void showPlaying() {
        Logger.e("PlayerControllerListNormal", " statePlaying");
        playCountText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        // With a callback the audio decision is left to onPlayStart; without one audio is switched
        // on here.
        if (actionCallBack != null)
            actionCallBack.onPlayStart();
        else
            videoPlayer.setAudioEnable(true);
        pauseButton.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        // Removing before sending keeps a single progress chain instead of two interleaved ones.
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSeekComplete() {
        Logger.e("PlayerControllerListNormal", " stateSeekComplete");
        // If the player is paused, seeking stays true and neither refresh nor auto-hide is
        // scheduled.
        if (!videoPlayer.isPaused()) {
            seeking = false;
            // Auto-hide in 3 s, plus an immediate progress refresh that then repeats every 200 ms.
            messageHandler.sendEmptyMessageDelayed(2, 3000L);
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Sizes the cover from POPlayer's width and height and does nothing without a POPlayer. The
     * screen width is clamped to the shorter screen side, and this overwrites the field for all
     * later calls.
     */
    private void updateCoverLayout() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();

        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }

        if (poPlayer != null) {

            coverView.setImageURI(poPlayer.getImgUrl());
            // Missing dimensions default to the screen width at 16:9, e.g. 1080 gives 1080 × 9 /
            // 16 = 607; they are written back into the POPlayer, so later readers see them too.
            if (poPlayer.getPoPlayerHeight() == 0 || poPlayer.getPoPlayerWidth() == 0) {
                poPlayer.setWidth(screenWidth);
                poPlayer.setHeight(screenWidth * 9 / 16);
            }
            if (poPlayer.getPoPlayerHeight() == poPlayer.getPoPlayerWidth()) {//宽高一样
                layoutParams.width = screenWidth;
                layoutParams.height = screenWidth;
            } else if (poPlayer.getPoPlayerWidth() > poPlayer.getPoPlayerHeight()) {
                // Landscape covers take the full width and keep their ratio: 1920×1080 on a 1080
                // width gives 1080 × 1080 / 1920 = 607.
                layoutParams.height = screenWidth * poPlayer.getPoPlayerHeight() / poPlayer.getPoPlayerWidth();
                layoutParams.width = screenWidth;
            } else if (poPlayer.getPoPlayerWidth() < poPlayer.getPoPlayerHeight()) {
                // Portrait covers take coverMaxSize as height and scale the width: 720×1280 with
                // coverMaxSize 1125 gives 1125 × 720 / 1280 = 632.
                layoutParams.width = coverMaxSize * poPlayer.getPoPlayerWidth() / poPlayer.getPoPlayerHeight();
                layoutParams.height = coverMaxSize;
            }
            coverView.requestLayout();
        }
    }

    /**
     * Shows the error view, whose click retries (see onClick), with the duration label in place of
     * the seek bar.
     */
    public void showErrorState() {
        errorView.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.GONE);
        durationText.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels auto-hide and progress refresh, then shows the cover, play icon and duration label
     * with every other overlay hidden.
     */
    public void showPausedState() {
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(1);
        coverView.setVisibility(VISIBLE);
        pauseButton.setVisibility(VISIBLE);
        pauseButton.setImageResource(R.drawable.player_play_selector);
        durationText.setVisibility(View.VISIBLE);
        seekBarLayout.setVisibility(GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        loadingView.clearAnimation();
    }

    @Override
    public void setVideoPlayer(PlayerControl videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Needs setVideoPlayer to have run and a non-null POPlayer. The cover is laid out before the
     * current state is applied, so a state that hides the cover wins.
     */
    @Override
    public void setData(POPlayer poPlayer) {
        System.currentTimeMillis();
        this.poPlayer = poPlayer;
        updateCoverLayout();
        System.currentTimeMillis();
        setControllerState(videoPlayer.getState());
        System.currentTimeMillis();
        durationText.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
    }

    @Override
    public void setControllerActionCallBack(PlayerControllerCallback callBack) {
        this.actionCallBack = callBack;
    }

    @Override
    public void onPlayResumed(boolean show) {
        // Resuming ends any drag, clears the overlays, and restarts both the 3 s auto-hide and the
        // progress chain from scratch.
        seeking = false;
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessageDelayed(2, 3000L);
        messageHandler.sendEmptyMessage(1);
    }

    public void setSoundChangerState() {
    }

    @Override
    public void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    public void setFullscreenBackVisible(int visibility) {
    }

    @Override
    public void onClick(View v) {
        // Toggles playback. A playing video is paused and shows the play icon. An idle player is
        // started by clicking the player view, which requires it to be an MPVideoPlayer. Otherwise
        // playback restarts and the controls reappear.
        if (v.getId() == R.id.pause) {
            if (videoPlayer.isPlaying()) {
                pauseButton.setImageResource(R.drawable.player_play_selector);
                messageHandler.removeMessages(2);
                videoPlayer.pause(true);
            } else if (videoPlayer.isIdle()) {
                ((MPVideoPlayer) videoPlayer).performClick();
            } else {
                videoPlayer.restart();
                showController(true);
            }
        } else if (v.getId() == R.id.seekbar_full_screen) {//横屏播放
            // Ignored while already full screen; leaving full screen calls start() on this same
            // player.
            if (!FullScreenSwitchUtils.getInstance().isFullScreen()) {
                FullScreenSwitchUtils.getInstance().enterFullScreen(getContext(), poPlayer, videoPlayer.getState());
                FullScreenSwitchUtils.getInstance().setExitCallback(new FullScreenSwitchUtils.FullScreenExitCallback() {
                    @Override
                    public void onExit() {
                        videoPlayer.start();
                    }
                });
            }

        } else if (v.getId() == R.id.shadow) {
            // Replays from the shadow view shown by state 7 and notifies the callback.
            videoPlayer.replay(false);
            if (actionCallBack != null) {
                actionCallBack.onReplay();
            }
        } else if (v.getId() == R.id.error) {
            // Retry resumes where the bar stands: 30 on a 200000 ms video seeks to 60000 after
            // every player is released and this one started again. Without any network only a
            // toast appears.
            seekPosition = (long) ((double) seekBar.getProgress() * 0.01 * videoPlayer.getDuration());
            Logger.e("PlayerControllerListNormal", " onClickError seekPosition:" + seekPosition);
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showMessage(getContext(), R.string.no_net_message);
            } else {
                PlayerManager.getInstance().releaseAll();
                if (videoPlayer != null) {
                    videoPlayer.start();
                }
                videoPlayer.seekTo(seekPosition);
            }
        } else if (v.getId() == R.id.restart) {
            videoPlayer.replay(false);
        }
    }

    @Override
    public void showController(boolean visible) {
        // Acts only while playing, so a paused view keeps its play button. The pause button never
        // shows over a visible spinner. Showing the controls schedules auto-hide in 3 s; hiding
        // them cancels it.
        if (videoPlayer.isPlaying()) {
            if (visible && loadingView.getVisibility() != VISIBLE) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
            if (visible)
                seekBarLayout.setVisibility(View.VISIBLE);
            else
                seekBarLayout.setVisibility(View.GONE);
            messageHandler.removeMessages(2);
            pauseButton.setImageResource(R.drawable.player_pause_selector);
            if (visible) {
                messageHandler.sendEmptyMessageDelayed(2, 3000L);
            }
            controllerVisible = visible;
        }
    }

    @Override
    public void refreshPlayState() {
        // Re-syncs a reused view by hiding the cover. While playing it repeats the showPlaying
        // steps but always enables audio before onPlayStart; otherwise it reapplies the player's
        // state.
        coverView.setVisibility(View.GONE);
        if (videoPlayer.isPlaying()) {
            playCountText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            videoPlayer.setAudioEnable(true);
            pauseButton.setVisibility(View.GONE);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            messageHandler.removeMessages(1);
            messageHandler.sendEmptyMessage(1);
            if (actionCallBack != null)
                actionCallBack.onPlayStart();
        } else {
            setControllerState(videoPlayer.getState());
        }
    }

    /**
     * Static with a weak reference, so a pending delayed message does not hold the view; messages
     * that arrive after it is collected are dropped.
     */
    static class NormalHandler extends Handler {

        WeakReference<PlayerControllerListNormal> reference;

        NormalHandler(PlayerControllerListNormal controller) {
            reference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PlayerControllerListNormal plc = reference.get();
            if (plc != null) {
                switch (msg.what) {
                    case 3://显示加载
                        if (plc.videoPlayer != null && (plc.videoPlayer.isPrepared() || plc.videoPlayer.isPreparing())) {
                            plc.showLoading();
                        }
                        break;
                    case 1://更新进度
                        plc.updateProgress();
                        break;
                    case 2://隐藏控制栏
                        // Auto-hide uses INVISIBLE, which keeps the controls' layout space, and
                        // does nothing once playback has stopped.
                        if (plc.videoPlayer.isPlaying()) {
                            plc.pauseButton.setVisibility(View.INVISIBLE);
                            plc.seekBarLayout.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    Animation.AnimationListener coverHideListener = new Animation.AnimationListener() {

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
