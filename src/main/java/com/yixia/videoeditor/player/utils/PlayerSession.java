/*
 * Process-wide singleton holding the system AudioManager. The manager is looked up through the
 * application context, so the static instance keeps no Activity.
 */
package com.yixia.videoeditor.player.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The audio session of the app's video playback; release gives the audio focus back.
 */
public class PlayerSession {

    private static PlayerSession instance;
    private final AudioManager audioManager;

    private PlayerSession(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; later calls ignore the
     * context passed in.
     */
    public static synchronized PlayerSession getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerSession(context);
        }
        return instance;
    }

    public void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }
}
