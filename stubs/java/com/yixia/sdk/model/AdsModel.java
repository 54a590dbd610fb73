package com.yixia.sdk.model;

/**
 * Stand-in for the ad SDK, which cannot be had here: one ad slot of a request.
 */
public class AdsModel {

    public final String adId;
    public final AdSize size;
    public final int count;

    public AdsModel(String adId, AdSize size, int count, String keyword, String tags, String ext) {
        this.adId = adId;
        this.size = size;
        this.count = count;
    }
}
