/*
 * Stand-in for the player plugin of the record plugin host (com.yixia.plugin), a separate program
 * that cannot be had here: it is never available, so the app uses its built-in system player.
 */
package com.yixia.plugin;

public class PlayerPlugin {

    public boolean isAvailable() {
        return false;
    }

    /**
     * The plugin's player; none here.
     */
    public Object createPlayer() {
        return null;
    }

    /**
     * The plugin's preloader; none here.
     */
    public Object createPreloader() {
        return null;
    }
}
