package com.amap.api.location;

/**
 * Stand-in for the AMap SDK, which cannot be had here: receives a location fix.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
