package com.yixia.videoeditor.player.player;

import android.content.Context;
import android.view.Surface;

import com.umeng.analytics.MobclickAgent;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.deliver.DeliverParams;
import com.yixia.plugin.PlayerPlugin;
import com.yixia.plugin.player.PlayerPluginLoader;
import com.yixia.videoeditor.player.IMPPlayer;
import com.yixia.videoeditor.player.utils.Utils;

public class VideoManager {
    private IMPPlayer player;
    private Context context;
    /**
     * Fetched once per instance; the constructor and resetPlayer both ask it whether it is
     * available before creating a player from it.
     */
    PlayerPlugin playerPlugin = PlayerPluginLoader.getPlugin();
    private boolean usePlugin = false;
    /**
     * Read once when the manager is built, so a later change in what Utils returns does not reach
     * an existing instance.
     */
    private String commonPlayUrl = Utils.getCommonPlayUrl();

    public boolean isSystemPlayer() {
        // True only while the fallback player is in use, which is also the only case resetPlayer
        // acts on.
        return player != null && player instanceof MPMediaPlayerSystem;
    }

    public VideoManager(Context context) {
        Logger.e("VideoManager", " initVideoManager");
        this.context = context;
        // Availability is cached in usePlugin. Both branches end in ensurePlayer, so a null from
        // createPlayer still leaves a system player in place.
        usePlugin = playerPlugin.isAvailable();
        if (usePlugin) {
            player = (IMPPlayer) playerPlugin.createPlayer();
            ensurePlayer();
        } else {
            ensurePlayer();
        }
    }

    public void resetPlayer() {
        // Swaps only from the system player to a plugin player. A plugin player already in place,
        // or an unavailable plugin, leaves the current player untouched. The old player is
        // released before the field is replaced.
        if (player != null && player instanceof MPMediaPlayerSystem){
            usePlugin = playerPlugin.isAvailable();
            if (usePlugin){
                Logger.e("VideoManager", " resetPlayer");
                player.release();
                player = (IMPPlayer) playerPlugin.createPlayer();
                ensurePlayer();
            }
        }
    }

    private void ensurePlayer() {
        // Falls back to the system player lazily and does nothing when a player already exists.
        if (player == null) {
            player = new MPMediaPlayerSystem(context);
        }
    }

    public void setVideoPathWithExtras(String videoPath, String username, String v) {
        if (StringUtils.isNotEmpty(videoPath)) {
            Logger.e("VideoManager", " setVideoPath:" + videoPath);
            if (videoPath.contains("http://")) {
                videoPath = videoPath + commonPlayUrl;
            }
            player.setVideoPath(videoPath, username, v);
        }
    }

    public void openVideo(String videoPath, boolean autoStart, boolean userPreload) {
        if (StringUtils.isNotEmpty(videoPath)) {
            // When userPreload is true the URL is passed without the suffix, so it stays exactly
            // as the caller gave it.
            if (videoPath.contains("http://") && !userPreload) {
                videoPath = videoPath + commonPlayUrl;
            }
            player.setVideoPath(videoPath, autoStart);
            Logger.e("VideoManager", " setVideoPath:" + videoPath);
        }

        // The play-count event is sent on every call, even when videoPath is empty and nothing was
        // opened.
        MobclickAgent.onEventValue(context, "VideoPlayCount", DeliverParams.playParams,1);

    }

    public void prepare() {
        if (player != null) {
            Logger.e("VideoManager", " prepare:");
            player.prepare();
        }
    }

    public void release() {
        if (player != null) {
            Logger.e("VideoManager", " release.");
            player.release();
        }
    }

    public void startPlayback() {
        if (player != null) {
            Logger.e("VideoManager", " start");
            // Maps to the player's start1 method.
            player.start1();
        }
    }

    public void restart() {
        if (player != null) {
            Logger.e("VideoManager", " restart");
            player.restart();
        }
    }

    public void replay() {
        if (player != null) {
            Logger.e("VideoManager", " rePlay");
            player.rePlay();
        }
    }

    public void pause() {
        if (player != null) {
            Logger.e("VideoManager", " pause");
            player.pause();
        }
    }

    public long getCurrentPosition() {
        // Returns 0 instead of failing when no player exists; getDuration does the same.
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void seekTo(long position) {
        if (player != null) {
            Logger.e("VideoManager", " seekTo Position:" + position);
            player.seekTo(position);
        }
    }

    public void setSurface(Surface surface,int width,int height) {
        Logger.e("VideoManager", " VideoManager:setSurface width："+width+" height："+height);
        // Exceptions thrown while the player attaches the surface are printed and swallowed, so a
        // failed attach does not reach the caller.
        try {
            if (player != null)
            player.setSurface(surface, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPreparedListener(IMPPlayer.IMPPreparedListener preparedListener) {
        // Registers on whichever player is current at call time, so a listener set before
        // resetPlayer is bound to the player that resetPlayer releases.
        player.setOnPrepareListener(preparedListener);
    }

    public void setCompleteListener(IMPPlayer.IMPCompleteListener completeListener) {
        player.setOnCompletionListener(completeListener);
    }

    public void setErrorListener(IMPPlayer.IMPErrorListener errorListener) {
        player.setOnErrorListener(errorListener);
    }

    public void setBufferUpdateListener(IMPPlayer.IMPBufferUpdateListener bufferUpdateListener) {
        player.setOnBufferUpdateListener(bufferUpdateListener);
    }

    public void setInfoListener(IMPPlayer.IMPOnInfoListener infoListener) {
        player.setOnInfoListener(infoListener);
    }

    public void setSeekCompleteListener(IMPPlayer.IMOnSeekCompleteListener seekCompleteListener) {
        player.setOnSeekCompleteListener(seekCompleteListener);
    }

    public void setVideoSizeChangedListener(IMPPlayer.IMOnVideoSizeChangedListener videoSizeChangedListener) {
        player.setOnVideoSizeChangedListener(videoSizeChangedListener);
    }

    public void setAudioEnabled(boolean enabled) {
      // Forwards to setAudioEnable on the current player.
      player.setAudioEnable(enabled);
    }

}
