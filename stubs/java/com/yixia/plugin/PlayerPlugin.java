package com.yixia.plugin;

/**
 * Stand-in for the record/player plugin host, which cannot be had here: the plugin is never
 * installed, so it makes no player and no preloader and the app uses the system MediaPlayer.
 */
public class PlayerPlugin {

    public boolean isAvailable() {
        return false;
    }

    public Object createPlayer() {
        return null;
    }

    public Object createPreloader() {
        return null;
    }
}
