/*
 * Runs one-shot AMap location requests and keeps the latest fix and a shared nearby-POI list.
 * startLocating first hands the caller the cached fix, then registers this singleton as the SDK
 * listener; onLocationChanged passes on one fresh result and unregisters, so each locate needs a
 * new startLocating call. The search methods only delegate to SearchFactory. refreshPoiList chains
 * a locate into a nearby search whose results replace the shared list, which SearchFactory's paged
 * searches also write under the same lock.
 */
package com.yixia.miaopai.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yixia.base.BaseApp;
import com.yixia.base.utils.Logger;
import com.yixia.bean.map.LocationBean;
import com.yixia.bean.map.MpPoiBean;
import com.yixia.bridge.map.MapListener;
import com.yixia.bridge.map.PoiProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LocationService implements AMapLocationListener {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static LocationService instance = new LocationService();

    private LocationService() {
    }

    public static LocationService getInstance() {
        return instance;
    }

    private AMapLocationClient locationClient;
    private List<MpPoiBean> poiList = new ArrayList<MpPoiBean>();
    private LocationBean lastLocation;

    /**
     * Builds the client once, on first use, for a single high-accuracy fix that includes address
     * data; later calls reuse it unchanged.
     */
    private void ensureClient() {
        if (locationClient == null) {
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置只发起一次定位
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            //初始化定位
            locationClient = new AMapLocationClient(BaseApp.getAppContext());
            mLocationOption.setNeedAddress(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(800);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * Held weakly so a pending request does not keep the listener alive; set anew by each
     * startLocating and cleared after each result.
     */
    private WeakReference<MapListener>  locationCallback = null;
    /**
     * The listener gets the cached fix synchronously, before this method returns, and again when
     * the fresh fix arrives unless it has been collected by then. Returns that cached fix, or null
     * when the client has none.
     */
    public LocationBean startLocating(MapListener listener) {
        ensureClient();
        locationCallback = new WeakReference<MapListener>(listener);
        LocationBean bean = null;
        if (null != locationClient) {
            //停止定位后，本地定位服务并不会被销毁
            if (locationClient.isStarted())
                locationClient.stopLocation();
            AMapLocation location = locationClient.getLastKnownLocation();
            if (location != null) {
                lastLocation = LocationConverter.fromLocation(location);
                listener.onPoiSelected(LocationConverter.fromLocation(location));
            }
            //开始定位
            locationClient.setLocationListener(this);
            locationClient.startLocation();
            bean = LocationConverter.fromLocation(location);
        }
        return bean;
    }

    public PoiProvider reverseGeocode(double latitude, double longitude) {
        return SearchFactory.createReverseGeocode(latitude, longitude);
    }

    public void stopLocation() {
        if (locationClient != null) {
            //停止定位
            if (locationClient.isStarted())
                locationClient.stopLocation();
        }
    }

    public PoiProvider searchNearby(LocationBean center) {
        return SearchFactory.createPagedPoiSearch(center);
    }

    public PoiProvider searchNearby(LocationBean center, String key) {
        return SearchFactory.createPagedPoiSearch(center, key);
    }

    public PoiProvider searchTips(String key) {
        return SearchFactory.createInputTipSearch(key);
    }

    public PoiProvider searchNearby(LocationBean center, String key, String city) {
        return SearchFactory.createPagedPoiSearch(center, key, city);
    }

    public PoiProvider searchNearby(LocationBean center,String key,int radius){
        return SearchFactory.createPagedPoiSearch(center, key, radius);
    }

    public PoiProvider searchNearby(LocationBean center, String key, String city,int radius) {
        return SearchFactory.createPagedPoiSearch(center, key, city,radius);
    }

    /**
     * A zero error code counts as success: the fix becomes lastLocation and goes to the listener.
     * Any other code calls the listener's onMapReady instead and logs the code and message.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                Logger.e("Amap", LocationConverter.fromLocation(aMapLocation).toString());
                lastLocation = LocationConverter.fromLocation(aMapLocation);
                if (locationCallback != null) {
                    MapListener listener = locationCallback.get();
                    if (listener != null) {
                        listener.onPoiSelected(LocationConverter.fromLocation(aMapLocation));
                    }
                }
            } else {
                MapListener listener = locationCallback.get();
                if (listener != null)
                    listener.onMapReady();

                Logger.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
            // Each result ends the request: the callback is dropped and this service unregisters,
            // so no further fix is delivered until startLocating runs again.
            if (locationCallback != null) {
                locationCallback.clear();
            }
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
        }
    }

    /**
     * Returns the live list, not a copy. Paged searches and refreshPoiList() replace its contents
     * in place while holding its lock.
     */
    public List<MpPoiBean> getPoiList(){
        return poiList;
    }

    public LocationBean getLastLocation(){
        return lastLocation;
    }

    /**
     * Keeps a strong reference to the refresh listener, which startLocating holds only weakly.
     */
    private MapListener refreshListener;

    /**
     * Starts a locate whose listener runs a nearby search (no keyword, radius 2000) for each fix
     * it receives, the cached one and the fresh one, and replaces poiList with the results on the
     * main thread.
     */
    public void refreshPoiList(){
        startLocating(refreshListener = new MapListener() {
            @Override
            public void onPoiSelected(LocationBean point) {
                lastLocation = point;
                searchNearby(point).loadPois().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object pois) {
                        // Only the first page is loaded, since loadPois is subscribed once per
                        // fix.
                        updatePois((List<MpPoiBean>) pois);
                    }

                    public void updatePois(List<MpPoiBean> list) {
                        // Locks the same list object that PagedPoiSearch.searchPage locks, so the
                        // two replacements never interleave.
                        synchronized (poiList) {
                            poiList.clear();
                            poiList.addAll(list);
                        }
                    }
                });
            }

            @Override
            public void onMapReady() {

            }
        });
    }


}
