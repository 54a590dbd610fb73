package com.yixia.videoeditor.player.utils;

/**
 * What a player and its controller tell the holder around them. Each method does nothing unless
 * the holder overrides it.
 */
public interface PlayerControllerCallback {

    default void onPlayStart() {
    }

    default void onPlayComplete() {
    }

    default void onReplay() {
    }

    default void onPlayRelease() {
    }
}
