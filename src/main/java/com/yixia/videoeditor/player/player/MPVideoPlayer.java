/*
 * Hosts one list video: a texture view centered in an inner container, an optional controller
 * overlay added above it, and a VideoManager that decodes into the texture. A caller runs setUp
 * with the data. Then start registers this host with PlayerManager, binds the decoder listeners
 * and opens the URL. Decoder callbacks then move the int state (0 idle, 1 preparing, 2 prepared, 3
 * playing, 4 paused, 8 user paused, 7 completed, -1 error) and push it to the controller. The
 * releasing flag is set while release runs, so callbacks that arrive then are dropped. Play
 * statistics build up on the CardViewVideo and are reported on a real release.
 */
package com.yixia.videoeditor.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.BaseApp;
import com.yixia.base.net.status.NetworkStatus;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.bean.player.POPlayer;
import com.yixia.deliver.helper.TaskExecutor;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.videoeditor.player.IMPPlayer;
import com.yixia.videoeditor.player.controller.PlayerController;
import com.yixia.videoeditor.player.preload.PreloadManager;
import com.yixia.videoeditor.player.utils.NetworkChangeHandler;
import com.yixia.videoeditor.player.utils.PlayerControllerCallback;
import com.yixia.videoeditor.player.utils.PlayerSession;
import com.yixia.videoeditor.player.utils.Utils;
import com.yixia.videoeditor.player.views.VideoTextureView;

/**
 * 视频列表中的播放器视图，仅播放一个视频；
 * 包括:
 * 1：视频播放器，用于播放;
 * 包括：Texture，Media
 * 2：用于控制播放器的控制栏
 */
public class MPVideoPlayer extends FrameLayout implements IMPPlayer.IMOnReleaseListener, PlayerHost {

    public final static String TAG = "MPVideoPlayer";

    private FrameLayout container; // 容器
    private VideoTextureView textureView; // 视频播放视图
    private PlayerController controller;  // 控制器
    /**
     * Null when built with an external manager, until initMediaPlayer2 creates one or continuePlay
     * adopts another host's.
     */
    private VideoManager videoManager; // 视频播放器控制器

    private POPlayer poPlayer;
    /**
     * Real display size, read once in initView; used for the default video size and as measuring
     * bounds in resizeTextureView.
     */
    int screenWidth, screenHeight; // 屏幕尺寸

    //播放状态
    private int state = 0; //初始置空

    /**
     * Layout type passed on to Utils.measureSize; resizeTextureView treats -1 as fullscreen.
     */
    private int type = 2;
    private PlayerControllerCallback actionCallBack; //播放器控制回掉

    /**
     * True while release runs; the prepared, completion and error listeners then only clear it,
     * and onInfo drops events while it is set or the state is 0.
     */
    public boolean releasing = false;
    private CardViewVideo cardViewVideo;
    /**
     * Last percent from bufferUpdateListener, returned by getBufferPercentage.
     */
    private int bufferPercent; //缓冲进度
    /**
     * Set when buffering starts in onInfo, then read and zeroed by reportBufferEnd; 0 means no
     * buffering is being timed.
     */
    private long bufferStartTime = 0;

    private Context context; //上下文
    /**
     * When true, initView creates neither manager nor texture view; they come later from start or
     * continuePlay.
     */
    private boolean useExternalManager = false; // 使用外部播放器控制器

    /**
     * Captured once in initView and passed to openVideo; start uses a fresh NetworkUtils check for
     * PlayerManager instead.
     */
    private boolean wifiAvailable = false;

    public MPVideoPlayer(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public MPVideoPlayer(Context context, boolean useExternalManager) { //外部播放管理器
        this(context, null);
        this.useExternalManager = useExternalManager;
        initView();
    }

    /**
     * The container fills this view and holds only the texture view; setController adds the
     * controller beside it as a sibling.
     */
    private void initView() {
        wifiAvailable = NetworkStatus.isWifiConnected(BaseApp.getAppContext());
        screenWidth = DeviceUtils.getDisplayRealWidth(getContext());
        screenHeight = DeviceUtils.getDisplayRealHeight(getContext());
        container = new FrameLayout(context); // 画面容器
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params); //设置容器
        if (!useExternalManager) {
            videoManager = new VideoManager(getContext());
            addTextureView(new VideoTextureView(getContext(), videoManager));
        }
    }

    @Override
    public void setUp(POPlayer poPlayer, int position, int type) {
        // Must run before start, which does nothing while poPlayer is null.
        this.poPlayer = poPlayer;
        this.cardViewVideo = this.poPlayer.getCardViewVideo();
        if (this.poPlayer != null) {
            this.poPlayer.setPosition(position);
            // A missing width or height falls back to 16:9 at screen width: screenWidth 1080 gives
            // 1080x607, since 1080*9/16 truncates 607.5.
            if (this.poPlayer.getPoPlayerHeight() == 0 || this.poPlayer.getPoPlayerWidth() == 0) {
                this.poPlayer.setWidth(screenWidth);
                this.poPlayer.setHeight(screenWidth * 9 / 16);
            }
        }
        this.type = type;
        if (controller != null) {
            controller.setData(this.poPlayer);
        }
        resizeTextureView(this.poPlayer.getPoPlayerWidth(), this.poPlayer.getPoPlayerHeight(), this.type);
        // The stats card gets the duration here; release reports only when that duration is above
        // 0.
        if (cardViewVideo != null) {
            cardViewVideo.setDuration(this.poPlayer.getDuration());
        }
    }

    @Override
    public POPlayer getPlayer() {
        return poPlayer;
    }

    public void setController(PlayerController con) {
        long time = System.currentTimeMillis();
        // removeView comes first, so setting the same controller again does not add it twice;
        // being added after the container, it draws above the video.
        if (con != null) {
            controller = con;
            controller.setVideoPlayer(this);
            removeView((View) controller);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) controller, params);
            Logger.e("TimeStamp", " setController time:" + (System.currentTimeMillis() - time));
        }
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public synchronized void start() {
        // Synchronized like release, so start and release on this instance don't interleave;
        // nothing happens without data or while releasing.
        if (poPlayer == null || releasing) {
            return;
        }
        if (!poPlayer.isLocalVideo() && cardViewVideo != null) {
            cardViewVideo.setDuration(poPlayer.getDuration());
            cardViewVideo.setUrl(poPlayer.getPlayUrl());
        }
        Logger.e(TAG, "start..");
        // Start of the first-frame delay that onInfo case 3 stores as buffer time.
        renderStartTime = System.currentTimeMillis();
        setKeepScreenOn(true); //保持屏幕唤醒
        // addPlayer may call continuePlay on this host, which adopts the old host's manager,
        // texture view and non-zero state.
        PlayerManager.getInstance().addPlayer(this, NetworkUtils.isWifiAvailable(getContext()));
        //状态处理: after addPlayer, whose release of the replaced host stops the shared listening
        NetworkChangeHandler.getInstance().startListening(getContext(), this);
        // A non-zero state here means playback was taken over from a host with the same URL, so
        // only the controller is synced; 0 means a fresh open.
        if (getState() != 0) { //上次播放状态
            if (controller != null) {
                controller.setControllerState(getState());
            }
        } else {
            // Any existing manager is reset before its listeners are rebound and the URL opened.
            if (videoManager != null) {
                videoManager.resetPlayer();
            }
            initMediaPlayer2();
            // Reuses the current texture view when its surface is ready; otherwise the container
            // gets a fresh view bound to videoManager and sized to the data.
            if (textureView != null && textureView.isAvailable()) {
                //视图复用。
                textureView.setSurface();
            } else {
                container.removeAllViews();
                addTextureView(new VideoTextureView(getContext(), videoManager));
                resizeTextureView(poPlayer.getPoPlayerWidth(), poPlayer.getPoPlayerHeight(), type);
            }
            prepareMedia();
            if (controller != null) {
                controller.setControllerState(state);
            }
        }
    }

    private void prepareMedia() {
        // A preloaded URL starts at state 3 rather than 1; onPrepared later sets 2 and the first
        // rendered frame sets 3 again.
        boolean isPreloaded = PreloadManager.getInstance().isPreloadAvailable(poPlayer.getPlayUrl());
        // An empty URL opens nothing, but the state below still changes.
        if (StringUtils.isNotEmpty(poPlayer.getPlayUrl())) {
            videoManager.openVideo(poPlayer.getPlayUrl(), wifiAvailable, poPlayer.isAD());
            videoManager.prepare();
        }
        if (isPreloaded) {
            setState(3);
        } else {
            setState(1);
        }
    }

    @Override
    public void restart() {
        releasing = false;
        // Acts only from state 4 or 8: resumes the decoder, marks playing and tells the controller
        // with false.
        if (isPaused()) {
            setKeepScreenOn(true);
            if (videoManager != null) {
                videoManager.restart();
            }
            if (cardViewVideo != null) {
                cardViewVideo.onPlayStart();
            }
            setState(3);
            Logger.e(TAG, "restart state:" + state);
            if (controller != null) {
                controller.onPlayResumed(false);
            }
        }
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        super.setKeepScreenOn(keepScreenOn);
    }


    @Override
    public void replay(boolean resetPosition) {
        Logger.e(TAG, " rePlay ");
        releasing = false;
        setKeepScreenOn(true);
        if (videoManager != null) {
            // onPlayResumed receives the inverse of resetPosition, so true passes false; without a
            // manager nothing changes.
            videoManager.replay();
            setState(3);
            if (controller != null) {
                controller.onPlayResumed(resetPosition ? false : true);
            }
        }
    }

    @Override
    public void pause(boolean bUserStop) {
        releasing = false;
        // From playing, a user stop becomes 8 and any other pause 4; seekCompleteListener resumes
        // automatically only from 4.
        if (state == 3) { // 播放中
            Logger.e(TAG, " pause ");
            if (videoManager != null) { // 视频暂停播放
                videoManager.pause();
            }
            int state = bUserStop ? 8 : 4;
            setState(state);
            if (controller != null) {
                controller.setControllerState(this.state);
            }
            if (cardViewVideo != null) {
                cardViewVideo.incrementPauseTimes();
                cardViewVideo.onPlayPause();
            }
        } else {
            // Not yet playing: a preparing or prepared player is fully released (isReal true) back
            // to state 0.
            if (isPrepared() || isPreparing()) {
                // 释放播放器
                release(true);
            }
        }
    }

    @Override
    public void seekTo(long pos) {
        if (videoManager != null) {
            videoManager.seekTo(pos);
            // The seek count goes up when the seek is requested, not when it completes.
            if (cardViewVideo != null) {
                cardViewVideo.incrementSeekTimes();
            }
        }
    }

    @Override
    public boolean isIdle() {
        // isIdle, isPlaying, getState and setState lock on this; the other state checks read the
        // field directly.
        synchronized (this) {
            return state == 0;
        }
    }


    @Override
    public boolean isPreparing() {
        return state == 1;
    }

    @Override
    public boolean isPrepared() {
        return state == 2;
    }

    @Override
    public boolean isPlaying() {
        synchronized (this) {
            return state == 3;
        }
    }

    @Override
    public boolean isPaused() {
        // Both pause codes count: 4 for a system pause and 8 for a user pause.
        return state == 4 || state == 8;
    }


    @Override
    public boolean isError() {
        return state == -1;
    }

    public boolean isCompleted() {
        return state == 7;
    }

    @Override
    public long getDuration() {
        return videoManager != null ? videoManager.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        long posititon = videoManager != null ? videoManager.getCurrentPosition() : 0;
        if (posititon > getDuration() / 2) {
            if (actionCallBack != null) {
            }
        }
        return posititon;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public int getState() {
        synchronized (this) {
            return state;
        }
    }

    @Override
    public void setState(int state) {
        synchronized (this) {
            this.state = state;
        }
    }


    @Override
    public void onRelease() {
    }

    /**
     * Creates a manager if needed and points all seven decoder listeners at this instance; start
     * and continuePlay both call it, so callbacks from a shared manager reach the current host.
     */
    public void initMediaPlayer2() {
        long time = System.currentTimeMillis();
        if (videoManager == null) { // 初始化视频播放器
            Logger.e(TAG, " initMediaPlayer ....");
            videoManager = new VideoManager(getContext());
        }
        videoManager.setPreparedListener(preparedListener);
        videoManager.setCompleteListener(completionListener);
        videoManager.setErrorListener(errorListener);
        videoManager.setBufferUpdateListener(bufferUpdateListener);
        videoManager.setInfoListener(infoListener);
        videoManager.setSeekCompleteListener(seekCompleteListener);
        videoManager.setVideoSizeChangedListener(videoSizeListener);
        Logger.e(TAG, " initMediaPlayer()time:" + (System.currentTimeMillis() - time));
    }


    @Override
    public VideoTextureView getVideoTextureView() {
        return textureView;
    }

    @Override
    public VideoManager getVideoManager() {
        return videoManager;
    }


    @Override
    public void showController() {
        if (controller != null) {
            controller.showController(true);
        }
    }

    @Override
    public void continuePlay(final PlayerHost host) {
        // Adopts the old host's manager and texture view; addPlayer calls this before
        // old.release(false), so the old state is still readable here and the manager survives
        // that release.
        videoManager = host.getVideoManager();
        CardViewVideo newCarView = host.getPlayer().getCardViewVideo();
        // The old host's card statistics are copied into this card so the running counts carry
        // over.
        if (cardViewVideo != null) {  // 切换卡片
            cardViewVideo.copyFrom(newCarView);
        }
        Logger.e(TAG, "continue play...");
        initMediaPlayer2(); //设置listerner
        // A view can have only one parent, so the texture view is detached from the old container
        // before being added here.
        if (host.getVideoTextureView().getParent() != null) {
            ((ViewGroup) host.getVideoTextureView().getParent()).removeAllViews();
        }
        addTextureView(host.getVideoTextureView()); // 设置surface
        resizeTextureView(poPlayer.getPoPlayerWidth(), poPlayer.getPoPlayerHeight(), type);
        resetTextureView();
        // Taking over a non-zero state makes start skip its reset and re-prepare path.
        state = host.getState();
        if (host.isPaused()) {

        }
        setKeepScreenOn(true);
        if (controller != null) {
            controller.refreshPlayState();
            controller.setControllerState(state);
        }
    }

    /**
     * Every texture view shares the one textureLayoutParams, centered in the container; the actual
     * size comes from resizeTextureView.
     */
    private void addTextureView(VideoTextureView textureView) {
        Logger.e(TAG, "init texture view...textureView:" + textureView);
        this.textureView = textureView;
        textureLayoutParams.gravity = Gravity.CENTER;
        container.addView(textureView, textureLayoutParams);
    }

    /**
     * The third parameter receives the layout type. For type -1 with a landscape video the screen
     * bounds are swapped and the card is marked fullscreen: screen 1080x2340 and video 1920x1080
     * measure against 2340x1080.
     */
    public void resizeTextureView(int videoWidth, int videoHeight, int state) {
        if (textureView != null) {
            if (state == -1 && cardViewVideo != null) {
                cardViewVideo.setFullscreen(DeliverConstants.Mode.MODE_ONE);
            }
            Logger.e(TAG, "resize texture view state:" + state);
            int[] xywh = Utils.measureSize(getContext(), state, videoWidth, videoHeight, ((state == -1) && videoWidth > videoHeight ? screenHeight : screenWidth), ((state == -1) && videoWidth > videoHeight ? screenWidth : screenHeight));
            // A null measure leaves the view's current size in place.
            if (xywh == null) {
                return;
            }
            textureView.setWidth(xywh[0]);
            textureView.setHeight(xywh[1]);
            textureView.requestLayout();
            // Scales are reset to 1 so the new width and height are shown unscaled.
            textureView.setScaleX(1);
            textureView.setScaleY(1);
        }
        Logger.e(TAG, "Warning:resize texture view but view = null !!:" + state);
    }

    public void resetTextureView() {
        if (textureView != null) {
            textureView.resizeSurface();
        }
    }

    /**
     * Only stalls longer than 2 seconds count: one that began 2500 ms ago adds a buffer event and
     * passes 2500 to setBufAllTime. Without a card the start time is kept.
     */
    private void reportBufferEnd() {
        if (bufferStartTime > 0) {
            if (cardViewVideo != null) {
                long currentTime = System.currentTimeMillis();
                long bufTime = currentTime - bufferStartTime;
                if (bufTime > 2000) {
                    cardViewVideo.incrementBufTimes();
                    cardViewVideo.setBufAllTime(bufTime);
                }
                bufferStartTime = 0;
            }
        }
    }

    @Override
    public synchronized void release(boolean isReal) {
        long startTime = System.currentTimeMillis();
        if (isIdle()) {
            return;
        }
        Logger.e(TAG, " release this:" + this + " isReal:" + isReal);
        releasing = true;
        long releaseTextureTime = System.currentTimeMillis();
        if (videoManager != null && isReal) {
            if (actionCallBack != null) {
                actionCallBack.onPlayRelease();
            }
            // Stats are gathered before the manager is released, since reportPlayStats reads its
            // position, duration and player type.
            reportPlayStats();
            videoManager.release();
            textureView.releaseTexture(); //释放surface
            Logger.e("TimeStamp", " releaseTexture->time:" + (System.currentTimeMillis() - releaseTextureTime));
        }
        if (cardViewVideo != null && cardViewVideo.getDuration() > 0 && isReal) {
            // The play report runs on TaskExecutor, off this thread, and only when the card has a
            // positive duration.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DeliverStatistics.getInstance().reportPlay(cardViewVideo);
                }
            });
        }
        PlayerSession.getInstance(getContext()).release();
        NetworkChangeHandler.getInstance().stopListening(getContext());
        setKeepScreenOn(false);
        setState(0); // 释放状态
        long startTime3 = System.currentTimeMillis();
        if (controller != null) {
            controller.setControllerState(state);
        }
        Logger.e("TimeStamp", " setStateIdle->time:" + (System.currentTimeMillis() - startTime3));
        // Cleared at the end so later calls act again; callbacks arriving during release find it
        // set.
        releasing = false;
        Logger.e("TimeStamp", " release->time:" + (System.currentTimeMillis() - startTime));
    }

    public int getVideoWidth() {
        // Prefers the decoder's reported width when above 0, then the data's width, else 0.
        return videoManager != null && videoManager.getVideoWidth() > 0 ? videoManager.getVideoWidth() : poPlayer != null ? poPlayer.getPoPlayerWidth() : 0;
    }

    public int getVideoHeight() {
        return videoManager != null && videoManager.getVideoHeight() > 0 ? videoManager.getVideoHeight() : poPlayer != null ? poPlayer.getPoPlayerHeight() : 0;
    }

    public void reportPlayStats() {
        if (cardViewVideo != null) {
            boolean isSystem = videoManager != null ? videoManager.isSystemPlayer() : false;
            // STATUS_FIRST marks the system player, STATUS_SECOND any other.
            cardViewVideo.setDecodeType(isSystem ? DeliverConstants.Status.STATUS_FIRST : DeliverConstants.Status.STATUS_SECOND);
            // A completed video reports its full duration; otherwise the current position.
            cardViewVideo.setEndDuration(isCompleted() ? getDuration() : getCurrentPosition());
            cardViewVideo.onPlayPause();
        }
    }

    @Override
    public void setAudioEnable(boolean nEnable) {
        // Ignored without a manager, while idle or during release.
        if (videoManager != null && !isIdle() && !releasing) {
            videoManager.setAudioEnabled(nEnable);
        }
    }

    /**
     * Forwards only to the controller present now; setController does not pass it on later.
     */
    public void setControllerActionCallBack(PlayerControllerCallback callBack) {
        this.actionCallBack = callBack;
        if (controller != null) {
            controller.setControllerActionCallBack(actionCallBack);
        }
    }

    private IMPPlayer.IMPPreparedListener preparedListener = new IMPPlayer.IMPPreparedListener() {
        @Override
        public void onPrepared(IMPPlayer player) {
            // A prepared event during release only clears the flag. If the state is already 0 the
            // player was released meanwhile and is released again; otherwise playback starts and
            // the state becomes 2 until the first render sets 3.
            if (releasing) {
                releasing = false;
            } else {
                if (getState() == 0) {
                    Logger.e(TAG, " Warning:prepared after release ");
                    release(true);
                } else {
                    if (videoManager != null) {
                        videoManager.startPlayback();
                    }
                    setState(2);
                    Logger.e(TAG, " prepared ");
                    if (controller != null) {
                        controller.setControllerState(state);
                    }
                }
            }
        }
    };

    private IMPPlayer.IMOnVideoSizeChangedListener videoSizeListener = new IMPPlayer.IMOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMPPlayer mp, int width, int height) {

        }
    };

    private IMPPlayer.IMOnSeekCompleteListener seekCompleteListener = new IMPPlayer.IMOnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMPPlayer player) {
            Logger.e(TAG, " onSeekComplete..");
            // After a seek, a user pause (8) stays paused, a system pause (4) resumes through
            // restart, and the controller is told in every case but 8.
            if (state != 8) {
                if (state == 4) {
                    restart();
                }
                if (controller != null) {
                    controller.onSeekComplete();
                }
            }
        }
    };

    //完成监听器
    private IMPPlayer.IMPCompleteListener completionListener = new IMPPlayer.IMPCompleteListener() {
        @Override
        public void onCompletion(IMPPlayer player) {
            if (releasing) {
                releasing = false;
            } else {
                // State 7 makes reportPlayStats report the full duration and keeps onInfo's
                // buffering cases from touching the controller.
                setState(7);
                if (actionCallBack != null) {
                    actionCallBack.onPlayComplete();
                }
                if (controller != null) {
                    controller.setControllerState(state);
                }
                if (cardViewVideo != null) {
                    cardViewVideo.setPlayType(3);
                }
            }
        }
    };

    //错误监听器
    private IMPPlayer.IMPErrorListener errorListener = new IMPPlayer.IMPErrorListener() {
        @Override
        public boolean onError(IMPPlayer player, int what, int extra) {
            // Records the code on the card, frees the decoder and moves to -1; returns false
            // either way.
            Logger.e(TAG, " ERROR_CODE:" + what + "this:" + MPVideoPlayer.this);
            if (releasing) {
                releasing = false;
            } else {
                if (cardViewVideo != null) {
                    cardViewVideo.setError(what);
                }
                if (videoManager != null) { //释放播放器
                    videoManager.release();
                }
                setState(-1);
                if (controller != null) {
                    controller.setControllerState(state);
                }
            }
            return false;
        }
    };

    //信息监听器
    private IMPPlayer.IMPOnInfoListener infoListener = new IMPPlayer.IMPOnInfoListener() {
        @Override
        public boolean onInfo(IMPPlayer mp, int what, int extra) {
            boolean needResult = true;
            // Events after release or while idle are dropped and clear the releasing flag.
            if (releasing || getState() == 0) {
                Logger.e(TAG, " Warning:onInfo  after release\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01 ");
                releasing = false;
                return false;
            } else {
                switch (what) {
                    // The first rendered frame stores the delay since start once as buffer time;
                    // zeroing renderStartTime stops later render events from overwriting it.
                    case 3: //开始渲染
                        Logger.e(TAG, " start render ..");
                        if (cardViewVideo != null) {
                            if (renderStartTime > 0) {
                                cardViewVideo.onPlayStart();
                                cardViewVideo.setBufTime(System.currentTimeMillis() - renderStartTime);
                                renderStartTime = 0;
                            }
                        }
                        setState(3);
                        if (controller != null) {
                            controller.hideCover();
                            controller.setControllerState(state);
                        }
                        if (actionCallBack != null) {
                            actionCallBack.onPlayStart();
                        }
                        break;
                    // 701 and 5 both begin buffering; the controller shows state 5 unless the
                    // video has completed.
                    case 701://缓冲开始
                    case 5:
                        Logger.e(TAG, " start buffer ..");
                        bufferStartTime = System.currentTimeMillis();
                        if (!isCompleted() && controller != null) {
                            controller.setControllerState(5);
                        }
                        break;
                    case 702: //结束缓冲
                    case 6:
                        Logger.e(TAG, " end buffer ..");
                        if (!isCompleted()) {
                            boolean isPlaying = false;
                            // A state of 4, 7 or 9 becomes 4 and is shown as is; any other state
                            // is kept and the controller shows 6, so state 3 stays 3 with 6 shown.
                            if ((state == 4) ||
                                    (state == 7) ||
                                    (state == 9)) {
                                isPlaying = true;
                            }
                            setState(isPlaying ? 4 : state);
                            if (controller != null) {
                                controller.setControllerState(isPlaying ? state : 6);
                            }
                            reportBufferEnd();
                        }
                        break;
                }
            }
            return needResult;
        }
    };

    private IMPPlayer.IMPBufferUpdateListener bufferUpdateListener = new IMPPlayer.IMPBufferUpdateListener() {
        @Override
        public void onBufferingUpdate(IMPPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };
    /**
     * Set by start; read and zeroed by the first render event in onInfo.
     */
    public long renderStartTime;
    /**
     * One params instance shared by every texture view added, with gravity set in addTextureView.
     */
    FrameLayout.LayoutParams textureLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
}
