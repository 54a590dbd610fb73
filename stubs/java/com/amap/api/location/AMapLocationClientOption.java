package com.amap.api.location;

/**
 * Stand-in for the AMap SDK, which cannot be had here: how the client locates.
 */
public class AMapLocationClientOption {

    boolean onceLocation;
    boolean needAddress = true;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * true: the client stops after its first fix.
     */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    /**
     * false: fixes carry coordinates only, with empty address fields.
     */
    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setInterval(long interval) {
    }
}
