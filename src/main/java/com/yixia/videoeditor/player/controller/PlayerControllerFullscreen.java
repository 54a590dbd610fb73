/*
 * A full-screen playback overlay that inflates its own layout and switches the cover, play/pause
 * button, seek bar, loading spinner, error view and replay shadow according to integer states
 * passed into setControllerState. A Handler holding only a weak reference runs three timed
 * messages: 1 refreshes progress every 200 ms, 2 hides the play button and seek bar 3 s after they
 * are shown, and 3 shows loading 1 s later if the player is still preparing or prepared. Dragging
 * the seek bar sets seeking, which pauses the tick loop until onSeekComplete or onPlayResumed
 * clears it. setVideoPlayer must be called before setData, touches or clicks, because those paths
 * dereference videoPlayer without a null check.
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

public class PlayerControllerFullscreen extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerController {
    //全屏按钮
    private ImageView fullscreenButton;

    //全屏返回按钮
    private ImageView fullscreenBack;
    //播放与暂停按钮
    private ImageView pauseButton;
    //当前播放时间
    private TextView presentTime;
    //视频总时长
    private TextView totalTime;
    //上下进度条
    private View seekBarLayout;
    /**
     * The code treats progress as a 0–100 percentage: updateProgress writes percent values, and
     * the seek and retry paths multiply progress by 0.01 and the duration.
     */
    private SeekBar seekBar;
    private View loadingView;
    private View errorView;
    private PlayerControl videoPlayer;


    private TextView playCount;
    private TextView durationView;

    private POPlayer playerData;
    private ImageView shadowView;
    private PlayerControllerCallback controllerCallback;
    private MpImageView coverView;

    private Animation coverFadeOut, loadingAnimation;
    /**
     * Target position computed from the seek bar while dragging, in the same units as the player's
     * duration; the error retry recomputes it before use.
     */
    private long seekPosition;
    /**
     * True from touch start until onSeekComplete (when not paused) or onPlayResumed; while true,
     * updateProgress neither reads the player nor reschedules itself.
     */
    private boolean seeking = false;
    /**
     * Set by state 3 and cleared by state 0; while set, states 1 and 2 do not schedule the delayed
     * loading message.
     */
    private boolean completed = false;
    /**
     * Records the last visibility passed to showController, written only while the player is
     * playing.
     */
    private boolean controlsVisible = true;
    /**
     * Hides the cover only when the fade-out ends, so the cover stays visible for the whole
     * animation.
     */
    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            coverView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    public void setSoundChangerState() {
        //没有声音切换按钮
    }

    /**
     * The handler holds a weak reference, so pending delayed messages do not keep this view alive;
     * messages arriving after it is collected are dropped.
     */
    private FullscreenHandler handler = new FullscreenHandler(this);

    /**
     * Read once at construction; updateCoverLayout may overwrite it with the height, so afterwards
     * it holds the shorter screen side.
     */
    private int screenWidth;

    private int screenHeight;


    public PlayerControllerFullscreen(Context context) {
        super(context);
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        screenHeight = DeviceUtils.getScreenHeight(getContext());

        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.player_controller_full_screen, this, true);

        seekBarLayout = findViewById(R.id.player_seekbar_layout);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        loadingView = (View) findViewById(R.id.loading);

        coverView = (MpImageView) findViewById(R.id.cover);

        pauseButton = (ImageView) findViewById(R.id.pause);
        presentTime = (TextView) findViewById(R.id.seekbar_present_time);
        totalTime = (TextView) findViewById(R.id.seekbar_total_time);
        fullscreenButton = (ImageView) findViewById(R.id.seekbar_full_screen);
        fullscreenBack = (ImageView) findViewById(R.id.fullscreen_back);

        errorView = findViewById(R.id.error);

        playCount = (TextView) findViewById(R.id.play_count);
        durationView = (TextView) findViewById(R.id.duration);


        shadowView = (ImageView) findViewById(R.id.shadow);

        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        fullscreenBack.setOnClickListener(this);
        errorView.setOnClickListener(this);
        shadowView.setOnClickListener(this);
        // Used by hideCover; the listener hides the cover once the fade finishes.
        coverFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_per_back);
        coverFadeOut.setAnimationListener(hideAnimationListener);

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_start_loading);
        loadingView.setAnimation(loadingAnimation);

        // In this layout, the button only leaves fullscreen (see onClick), so it shows the exit
        // icon from the start.
        fullscreenButton.setImageResource(R.drawable.player_fullscreen_out);
    }

    public void setFullscreenBackVisible(int visibility) {
    }

    static class FullscreenHandler extends Handler {
        WeakReference<PlayerControllerFullscreen> fullscreenRef;

        FullscreenHandler(PlayerControllerFullscreen fullscreen) {
            this.fullscreenRef = new WeakReference<PlayerControllerFullscreen>(fullscreen);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerControllerFullscreen fullscreen = fullscreenRef.get();
            if (fullscreen != null) {
                switch (msg.what) {

                    /** 同步进度 */
                    case 1:
                        fullscreen.updateProgress();
                        break;
                    /** 同步界面 */
                    case 2:
                        // Auto-hide acts only while playing, so controls shown in a paused state
                        // stay on screen.
                        if (fullscreen.videoPlayer.isPlaying()) {
                            fullscreen.pauseButton.setVisibility(View.INVISIBLE);
                            fullscreen.seekBarLayout.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case 3:

                        // Runs 1 s after state 1 or 2; the spinner appears only if the player is
                        // still prepared or preparing by then, so short delays show no loading.
                        if (fullscreen.videoPlayer != null
                                && (fullscreen.videoPlayer.isPrepared()
                                || fullscreen.videoPlayer.isPreparing())) {
                            fullscreen.showLoading();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seeking) {
            // Only dragging updates the time: the programmatic setProgress calls in updateProgress
            // run while seeking is false. Example: progress 40 with duration 120000 gives 0.4 ×
            // 120000 = 48000.
            seekPosition = (long) (seekBar.getProgress() * 0.01 * videoPlayer.getDuration());
            presentTime.setText(Utils.getTimeLengthString(seekPosition));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops auto-hide and progress ticks, so they cannot hide the bar or move the thumb during
        // the drag.
        handler.removeMessages(2);
        handler.removeMessages(1);
        seeking = true;
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause(false);
        }
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // seeking stays true here; ticks resume only once onSeekComplete or onPlayResumed clears
        // it.
        videoPlayer.seekTo(seekPosition);

    }



    /**
     * 同步当前进度
     */
    public void updateProgress() {

        // While seeking, this returns without rescheduling, which ends the tick loop until
        // something sends message 1 again.
        if (!seeking) {
            long progress = videoPlayer.getCurrentPosition();

            // The player reports 0 before it knows the length, so the data's duration is used
            // instead; if both are 0, duration stays 0 and the check below stops the loop rather
            // than dividing by zero.
            long duration = 0;
            if (videoPlayer.getDuration() == 0) {
                if (playerData != null) {
                    duration = playerData.getDuration();
                }
            } else {
                duration = videoPlayer.getDuration();
            }
            // At or past the end, no new tick is scheduled, so the loop stops.
            if (progress >= duration) {
                handler.removeMessages(1);
            } else {
                // Buffer percentage is shown as secondary progress on the same 0–100 scale.
                int p = videoPlayer.getBufferPercentage();
                seekBar.setSecondaryProgress(p);
                // Example: progress 30000 of duration 120000 gives 100 × 0.25 = 25.
                int percent = (int) (100.0f * progress / duration);
                if (!seeking) {
                    seekBar.setProgress(percent);
                }
                seekBar.setProgress(percent);

                presentTime.setText(Utils.getTimeLengthString(progress));
                totalTime.setText(Utils.getTimeLengthString(duration));

                // Rescheduling keeps the loop going every 200 ms until the end, a seek, or a
                // removeMessages(1).
                handler.sendEmptyMessageDelayed(1, 200);
            }
        }
    }


    /**
     * Only the codes below are handled; any other value changes nothing. State 3 sets completed
     * and runs showCompletion, which clears the overlays and starts progress ticks.
     */
    @Override
    public void setControllerState(int state) {

        Logger.e("PlayerControllerListNormal", " setControllerState state:" + state);
        switch (state) {
            case -1:
                showError();
                break;
            case 0:
                completed = false;
                showPaused();
                break;
            case 1:
                // Removing before sending means repeated state 1 or 2 reports restart the
                // one-second timer instead of stacking messages.
                handler.removeMessages(3);
                if (!completed) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
            case 2:
                handler.removeMessages(3);
                if (!completed) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
            case 3:
                completed = true;
                showCompletion();
                break;
            case 5:
                showLoading();
                break;
            case 6:
                // Clears the overlays but leaves the pause button and seek bar as they were.
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
                shadowView.setVisibility(View.GONE);
                break;
            case 7:
                // Shows the shadow, whose click replays the video, and reports completion to the
                // callback.
                coverView.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.VISIBLE);
                if (controllerCallback != null) {
                    controllerCallback.onPlayComplete();
                }
                break;

            case 8:
                // Cancels auto-hide so the play icon and seek bar stay visible.
                handler.removeMessages(2);
                pauseButton.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.VISIBLE);
                pauseButton.setImageResource(R.drawable.player_play_selector);
                break;

            default:
                break;
        }

    }

    public void showLoading() {

        // The pause button is hidden while loading; showController also keeps it hidden whenever
        // the loading view is visible.
        pauseButton.setVisibility(View.GONE);

        loadingView.setVisibility(View.VISIBLE);
        // Clearing first makes the spinner animation restart from its beginning.
        loadingView.clearAnimation();
        loadingView.startAnimation(loadingAnimation);
    }

    public void showCompletion() {

        playCount.setVisibility(View.GONE);
        durationView.setVisibility(View.GONE);
        // With a callback set, the callback handles the start; without one, audio is enabled on
        // the player directly.
        if (controllerCallback != null) {
            controllerCallback.onPlayStart();
        } else {
            videoPlayer.setAudioEnable(true);
        }

        pauseButton.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);

        // Remove-then-send ensures only one tick loop runs.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }


    @Override
    public void onSeekComplete() {

        Logger.e("PlayerControllerListNormal", " stateSeekComplete");

        // If the player is paused after the seek, seeking stays true and ticks stay stopped until
        // onPlayResumed.
        if (!videoPlayer.isPaused()) {
            seeking = false;
            handler.sendEmptyMessageDelayed(2, 3000);
            handler.sendEmptyMessage(1);
        }
    }


    private void updateCoverLayout() {

        // Only player types 1 and 2 get cover sizing; for any other type, the cover keeps its
        // layout params.
        if (videoPlayer.getType() == 2
                || videoPlayer.getType() == 1) {

            // The cast requires the cover's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            // Clamps to the shorter side and keeps the new value in the field, e.g. 1920×1080
            // gives 1080.
            if (screenWidth > screenHeight) {
                screenWidth = screenHeight;
            }
            if (playerData != null) {
                coverView.setImageURI(playerData.getImgUrl());


                // Missing dimensions are written back into the shared data as 16:9 at screen
                // width, e.g. 1080 × 9 / 16 = 607 after integer division.
                if (playerData.getPoPlayerHeight() == 0 || playerData.getPoPlayerWidth() == 0) {
                    playerData.setWidth(screenWidth);
                    playerData.setHeight(9 * screenWidth / 16);
                }

                if (playerData.getPoPlayerHeight() == playerData.getPoPlayerWidth()) {
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                } else if (playerData.getPoPlayerWidth() > playerData.getPoPlayerHeight()) {
                    // Landscape keeps the aspect ratio: a 1280×720 video at width 1080 gives 1080
                    // × 720 / 1280 = 607.
                    layoutParams.height = screenWidth * playerData.getPoPlayerHeight()
                            / playerData.getPoPlayerWidth();
                    layoutParams.width = screenWidth;

                } else if (playerData.getPoPlayerWidth() < playerData.getPoPlayerHeight()) {


                    // Portrait height is fixed at 5:4 of the width whatever the real ratio, e.g.
                    // 1080 gives 1350.
                    int height = screenWidth * 5 / 4;
                    layoutParams.width = screenWidth;
                    layoutParams.height = height;
                }

                coverView.requestLayout();
            }
        }
    }

    public void showError() {
        // The error view's click retries playback from the seek bar position (see onClick).
        errorView.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.GONE);

    }

    public void showPaused() {

        // Cancels progress ticks and auto-hide so neither changes the paused layout.
        handler.removeMessages(2);
        handler.removeMessages(1);
        coverView.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        pauseButton.setImageResource(R.drawable.player_play_selector);
        durationView.setVisibility(View.VISIBLE);

        shadowView.setVisibility(View.GONE);

        seekBarLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.clearAnimation();


    }


    @Override
    public void setVideoPlayer(PlayerControl videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void setData(POPlayer data) {



        System.currentTimeMillis();



        this.playerData = data;


        // Cover sizing and the state lookup both dereference videoPlayer, so it must already be
        // set.
        updateCoverLayout();

        System.currentTimeMillis();


        setControllerState(videoPlayer.getState());

        System.currentTimeMillis();


        // playerData is dereferenced here without a check, so data must be non-null even though
        // updateCoverLayout tolerates null.
        durationView.setText(Utils.getTimeLengthString(playerData.getDuration()));

    }

    @Override
    public void setControllerActionCallBack(PlayerControllerCallback controllerActionCallBack) {
        this.controllerCallback = controllerActionCallBack;
    }

    @Override
    public void showController(boolean isVisible) {

        // When the player is not playing, this does nothing and leaves the current layout.
        if (videoPlayer.isPlaying()) {
            pauseButton.setVisibility(isVisible && loadingView.getVisibility() != VISIBLE ? VISIBLE : GONE);
            seekBarLayout.setVisibility(isVisible ? VISIBLE : GONE);
            handler.removeMessages(2);
            pauseButton.setImageResource(R.drawable.player_pause_selector);

            if (isVisible) {
                // Shown controls hide again 3 s later through message 2.
                handler.sendEmptyMessageDelayed(2, 3000);
            }
            controlsVisible = isVisible;
        }
    }


    @Override
    public void onPlayResumed(boolean canStartPlayNext) {
        // Clearing seeking here lets ticks restart even when a seek completed while paused.
        seeking = false;
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        handler.removeMessages(2);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(2, 3000);
        handler.sendEmptyMessage(1);

    }

    @Override
    public void hideCover() {
        // The cover becomes GONE only when this animation ends, via hideAnimationListener.
        coverView.startAnimation(coverFadeOut);
    }

    @Override
    public void refreshPlayState() {

        coverView.setVisibility(View.GONE);
        // If the player is still playing, handle this like a start; otherwise redraw from the
        // player's current state.
        if (videoPlayer.isPlaying()) {
            playCount.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);

            videoPlayer.setAudioEnable(true);
            pauseButton.setVisibility(View.GONE);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            if (controllerCallback != null) {
                controllerCallback.onPlayStart();
            }
        } else {
            setControllerState(videoPlayer.getState());
        }

    }


    @Override
    public void onClick(View view) {

        // Playing pauses and cancels auto-hide; idle forwards a click to the player view, which
        // requires it to be an MPVideoPlayer; otherwise playback restarts and the controls are
        // shown with auto-hide.
        if (view.getId() == R.id.pause) {

            if (videoPlayer.isPlaying()) {
                pauseButton.setImageResource(R.drawable.player_play_selector);
                handler.removeMessages(2);
                videoPlayer.pause(true);
            } else if (videoPlayer.isIdle()) {
                ((MPVideoPlayer) videoPlayer).performClick();
            } else {
                videoPlayer.restart();
                showController(true);
            }

        } else if (view.getId() == R.id.seekbar_full_screen) {

            // Ticks stop before leaving fullscreen; nothing happens to the player if fullscreen is
            // not active.
            handler.removeMessages(1);
            if (FullScreenSwitchUtils.getInstance().isFullScreen()) {
                FullScreenSwitchUtils.getInstance().exitFullScreen();
            }

        } else if (view.getId() == R.id.fullscreen_back) {

            if (FullScreenSwitchUtils.getInstance().isFullScreen()) {
                handler.removeMessages(1);
                FullScreenSwitchUtils.getInstance().exitFullScreen();
            }

        } else if (view.getId() == R.id.error) {
            // The retry resumes at the seek bar position, e.g. progress 60 of duration 200000
            // gives 120000.
            seekPosition = (long) ((double) seekBar.getProgress() * 0.01 * videoPlayer.getDuration());
            Logger.e("PlayerControllerListNormal", " onClickError seekPosition:" + seekPosition);

            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showMessage(getContext(), R.string.no_net_message);
            } else {
                // All players are released before this one starts again.
                PlayerManager.getInstance().releaseAll();
                if (videoPlayer != null) {
                    videoPlayer.start();
                }
                videoPlayer.seekTo(seekPosition);
            }
        } else if (view.getId() == R.id.restart) {
            videoPlayer.replay(false);
        } else if (view.getId() == R.id.shadow) {
            // Replays first, then lets the callback react to the replay.
            videoPlayer.replay(false);
            if (controllerCallback != null) {
                controllerCallback.onReplay();
            }
        }

    }
}
