/*
 * Player contract for any decoder behind it. A caller opens a path, prepares, then starts, pauses,
 * seeks or releases. Events come back through the nested listener interfaces, and each callback
 * receives the IMPPlayer that raised it.
 */
package com.yixia.videoeditor.player;

import android.view.Surface;

/**
 * One decoder as VideoManager drives it: the system MediaPlayer or the plugin's player.
 */
public interface IMPPlayer {

    /**
     * Opens the path; the user name and version go with the request as extras.
     */
    void setVideoPath(String path, String username, String v);

    /**
     * When autoStart is true, the player starts on its own once preparation ends.
     */
    void setVideoPath(String path, boolean autoStart);

    /**
     * Call after setVideoPath. In MPMediaPlayerSystem, preparation runs asynchronously and ends in
     * the prepared listener.
     */
    void prepare();

    /**
     * Starts playback once prepared.
     */
    void start1();

    void restart();

    void rePlay();

    void pause();

    void release();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Position uses the same units as getCurrentPosition and getDuration.
     */
    void seekTo(long position);

    void setSurface(Surface surface, int width, int height);

    void setAudioEnable(boolean enable);

    void setOnPrepareListener(IMPPreparedListener listener);

    void setOnCompletionListener(IMPCompleteListener listener);

    void setOnErrorListener(IMPErrorListener listener);

    void setOnBufferUpdateListener(IMPBufferUpdateListener listener);

    void setOnInfoListener(IMPOnInfoListener listener);

    void setOnSeekCompleteListener(IMOnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(IMOnVideoSizeChangedListener listener);

    interface IMOnReleaseListener {
        void onRelease();
    }

    interface IMPPreparedListener {
        void onPrepared(IMPPlayer player);
    }

    interface IMPCompleteListener {
        void onCompletion(IMPPlayer player);
    }

    interface IMPErrorListener {
        /**
         * The return value tells whether the error was handled.
         */
        boolean onError(IMPPlayer player, int what, int extra);
    }

    interface IMPOnInfoListener {
        boolean onInfo(IMPPlayer player, int what, int extra);
    }

    interface IMPBufferUpdateListener {
        void onBufferingUpdate(IMPPlayer player, int percent);
    }

    interface IMOnSeekCompleteListener {
        void onSeekComplete(IMPPlayer player);
    }

    interface IMOnVideoSizeChangedListener {
        void onVideoSizeChanged(IMPPlayer player, int width, int height);
    }
}
