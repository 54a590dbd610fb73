package com.yixia.sdk.model;

/**
 * Stand-in for the ad SDK, which cannot be had here: the picture size asked for.
 */
public class AdSize {

    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize create(int width, int height) {
        return new AdSize(width, height);
    }
}
