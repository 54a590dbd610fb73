/*
 * Wraps one android.media.MediaPlayer at a time behind IMPPlayer. setVideoPath builds a fresh
 * player through createPlayer, and prepare starts asynchronous preparation. The prepared callback
 * sets the flag that gates start, pause, seek and the position getters. Each MediaPlayer callback
 * goes to the matching IMPPlayer listener field, with this wrapper as the source. Calls must run
 * in the order setVideoPath, prepare, then playback. setSurface and setAudioEnable act only on the
 * current player, so they take effect only after setVideoPath.
 */
package com.yixia.videoeditor.player.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.yixia.base.utils.Logger;
import com.yixia.videoeditor.player.IMPPlayer;

/**
 * IMPPlayer on the system android.media.MediaPlayer, used when the player plugin is not there.
 */
public class MPMediaPlayerSystem implements IMPPlayer {

    private static final String TAG = "MPMediaPlayerSystem";

    private Context context;
    private MediaPlayer mediaPlayer;
    private boolean autoStart;
    /**
     * Set only by the prepared callback, and cleared whenever the player is created or released.
     * Playback calls made while it is false are dropped without notice.
     */
    private boolean prepared;

    /**
     * The listener fields are read when each callback fires, not when the player is built. They
     * may therefore be set before or after setVideoPath and carry over to every new MediaPlayer.
     */
    private IMPPreparedListener preparedListener;
    private IMPCompleteListener completeListener;
    private IMPErrorListener errorListener;
    private IMPBufferUpdateListener bufferUpdateListener;
    private IMPOnInfoListener infoListener;
    private IMOnSeekCompleteListener seekCompleteListener;
    private IMOnVideoSizeChangedListener videoSizeChangedListener;

    public MPMediaPlayerSystem(Context context) {
        this.context = context;
    }

    /**
     * A new MediaPlayer for each path; the previous one is released.
     */
    private MediaPlayer createPlayer() {
        // Releasing first keeps at most one MediaPlayer alive per wrapper. Resetting prepared
        // makes calls on the new player wait for its own onPrepared.
        releasePlayer();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is set before the listener runs, so the listener may call start1
                // itself; the isPlaying check then keeps autoStart from starting playback a second
                // time.
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(MPMediaPlayerSystem.this);
                }
                if (autoStart && !mp.isPlaying()) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completeListener != null) {
                    completeListener.onCompletion(MPMediaPlayerSystem.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false, when no listener is set or the listener declines, lets
                // MediaPlayer treat the error as unhandled, and it then calls the completion
                // callback.
                return errorListener != null && errorListener.onError(MPMediaPlayerSystem.this, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferUpdateListener != null) {
                    bufferUpdateListener.onBufferingUpdate(MPMediaPlayerSystem.this, percent);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(MPMediaPlayerSystem.this, what, extra);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MPMediaPlayerSystem.this);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(MPMediaPlayerSystem.this, width, height);
                }
            }
        });
        return mediaPlayer;
    }

    @Override
    public void setVideoPath(String path, String username, String v) {
        // The user name and version are not passed to the system player; the path opens with
        // autoStart off.
        setVideoPath(path, false);
    }

    @Override
    public void setVideoPath(String path, boolean autoStart) {
        this.autoStart = autoStart;
        // Any exception while setting the source is reported to the error listener as
        // MEDIA_ERROR_UNKNOWN with extra 0 instead of being thrown.
        try {
            createPlayer().setDataSource(path);
        } catch (Exception e) {
            Logger.e(TAG, " setDataSource failed:" + e);
            if (errorListener != null) {
                errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void prepare() {
        if (mediaPlayer != null) {
            try {
                // prepareAsync throws IllegalStateException when the player is not in a preparable
                // state. That case is only logged, and no error listener fires.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                Logger.e(TAG, " prepare failed:" + e);
            }
        }
    }

    @Override
    public void start1() {
        // Before onPrepared this does nothing, and the request is not queued. To start as soon as
        // preparation ends, pass autoStart to setVideoPath.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void restart() {
        // Same as start1; playback resumes from the current position.
        start1();
    }

    /**
     * Plays again from the start.
     */
    @Override
    public void rePlay() {
        if (mediaPlayer != null && prepared) {
            // Seeking to 0 and then starting plays from the beginning, even after completion.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.release();
            // With the field null, every later call is a no-op until the next setVideoPath.
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 before preparation instead of querying MediaPlayer, whose position and
        // duration are not valid in that state.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        // Width and height skip the prepared check, so they can be 0 until the video size is
        // known.
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null && prepared) {
            // MediaPlayer seeks in int milliseconds, so the long value is narrowed by a cast.
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public void setSurface(Surface surface, int width, int height) {
        if (mediaPlayer != null) {
            // width and height are not used here; the surface goes only to the current
            // MediaPlayer.
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setAudioEnable(boolean enable) {
        if (mediaPlayer != null) {
            // Disabled means volume 0 on both channels and enabled means full volume 1. The
            // setting is not carried to the next MediaPlayer that setVideoPath creates.
            float volume = enable ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setOnPrepareListener(IMPPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMPCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public void setOnErrorListener(IMPErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnBufferUpdateListener(IMPBufferUpdateListener listener) {
        this.bufferUpdateListener = listener;
    }

    @Override
    public void setOnInfoListener(IMPOnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMOnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IMOnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }
}
