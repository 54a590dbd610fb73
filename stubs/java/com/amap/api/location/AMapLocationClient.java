package com.amap.api.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK, which cannot be had here: locating gives the fixed test position of
 * StandInMap, with the address of the nearest known place, and tells the registered listeners.
 */
public class AMapLocationClient {

    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastKnownLocation;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Takes a fix at once. With onceLocation the client is stopped again afterwards.
     */
    public void startLocation() {
        started = true;
        double[] position = StandInMap.position();
        AMapLocation location = new AMapLocation(position[0], position[1], System.currentTimeMillis());
        if (option.needAddress) {
            PoiItem nearest = StandInMap.nearest(new LatLonPoint(position[0], position[1]));
            if (nearest != null) {
                location.country = "中国";
                location.province = nearest.getProvinceName();
                location.city = nearest.getCityName();
                location.district = nearest.getAdName();
                location.street = nearest.getSnippet();
                location.cityCode = nearest.getCityCode();
                location.adCode = nearest.getAdCode();
                location.address = location.province + (location.province.equals(location.city) ? "" : location.city)
                        + location.district + location.street + "靠近" + nearest.getTitle();
            }
        }
        lastKnownLocation = location;
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
        if (option.onceLocation) {
            started = false;
        }
    }

    public void stopLocation() {
        started = false;
    }

    /**
     * The last fix, or null before the first one.
     */
    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }
}
