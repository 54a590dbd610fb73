package com.yixia.videoeditor.player.preload;

/**
 * Preloader made by the player plugin: downloads the start of a video into a directory.
 */
public interface IPreloader {

    void init(String directory);

    void addUrl(String url);

    boolean isPreloadAvailable(String url);
}
