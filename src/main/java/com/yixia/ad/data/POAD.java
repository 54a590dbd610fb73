package com.yixia.ad.data;

/**
 * One ad slot from the ad config: the feed position it fills and the SDK ad id to ask for.
 */
public class POAD {

    public int position;
    public int ad_id;

    public POAD(int position, int ad_id) {
        this.position = position;
        this.ad_id = ad_id;
    }

    public int getAd_id() {
        return ad_id;
    }
}
