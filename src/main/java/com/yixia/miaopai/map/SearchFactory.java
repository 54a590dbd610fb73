/*
 * Builds the PoiProvider searches: paged nearby or keyword POI search, reverse geocoding of a
 * point, and keyword input tips. Each provider's loadPois wraps a blocking AMap call in an
 * Observable that runs it on an io thread when subscribed and delivers on the Android main thread,
 * so every subscription repeats the work. Results pass through LocationConverter, and a failed
 * request yields an empty list instead of an error. Paged and tip searches keep state between
 * calls, so resubscribing moves to the next page or returns nothing.
 */
package com.yixia.miaopai.map;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.yixia.base.BaseApp;
import com.yixia.bean.map.LocationBean;
import com.yixia.bean.map.MpPoiBean;
import com.yixia.bridge.map.PoiProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFactory {

    /**
     * Overloads without a radius use 2000, and those without a keyword pass an empty one, which
     * makes the search a bounded nearby search.
     */
    public static PagedPoiSearch createPagedPoiSearch(LocationBean center) {
        return createPagedPoiSearch(center, "",2000);
    }

    public static PagedPoiSearch createPagedPoiSearch(LocationBean center, String keyword) {
        return createPagedPoiSearch(center, keyword,2000);
    }

    /**
     * Without a city the search falls back to the center's city when it builds the query.
     */
    public static PagedPoiSearch createPagedPoiSearch(LocationBean center, String keyword,int radius) {
        return new PagedPoiSearch(center, keyword, radius);
    }

    public static PagedPoiSearch createPagedPoiSearch(LocationBean center, String keyword, String city) {
        return createPagedPoiSearch(center, keyword, city,2000);
    }

    public static PagedPoiSearch createPagedPoiSearch(LocationBean center, String keyword, String city,int radius) {
        return new PagedPoiSearch(center, keyword, city, radius);
    }

    public static ReverseGeocodeSearch createReverseGeocode(double latitude, double longitude) {
        return new ReverseGeocodeSearch(latitude, longitude);
    }

    public static PoiProvider createInputTipSearch(String keyword) {
        return new InputTipSearch(keyword);
    }

    /**
     * page is the next page to fetch and pageCount the total from the last response; both start at
     * 1 so the first call always issues a request.
     */
    public static class PagedPoiSearch implements PoiProvider {
        private int page = 1;//当前页面
        private int pageCount = 1;//总共页数
        private String keyword;
        private String city;
        private LocationBean center = null;
        private final int radius;

        public PagedPoiSearch(LocationBean center, String keyword, int radius) {
            this.keyword = keyword;
            this.center = center;
            this.radius = radius;
        }

        public PagedPoiSearch(LocationBean center, String keyword, String city, int radius) {
            this.keyword = keyword;
            this.center = center;
            this.city = city;
            this.radius = radius;
        }

        @Override
        public Observable<List<MpPoiBean>> loadPois() {
            return Observable.fromCallable(new Callable<List<MpPoiBean>>() {
                @Override
                public List<MpPoiBean> call() throws Exception {
                    return searchPage();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * Synchronized because each subscription to loadPois runs this on an io thread, and page
         * must advance one request at a time. Each call fetches page number page, 20 items, then
         * increments page even when the request fails. Example: if the first response reports 3
         * pages, calls two and three fetch pages 2 and 3, and the fourth returns an empty list
         * without a request.
         */
        public synchronized List<MpPoiBean> searchPage() {
            if (TextUtils.isEmpty(city)) {
                // Turns a null city into an empty one so the checks below treat both the same.
                city = "";
            }
            List<MpPoiBean> list = null;
            if (page > pageCount) {
                list = new ArrayList<MpPoiBean>();
            } else {
                PoiSearch poiSearch = null;
                if (center != null) {
                    PoiSearch.Query query = null;// 第一个参数表示POI关键字，第二个参数表示POI搜索类型，二者选填其一，
                    if (!TextUtils.isEmpty(keyword)) {
                        query = new PoiSearch.Query(keyword, "", TextUtils.isEmpty(city) ? center.getCity() : city);
                    } else {
                        // With no keyword, the search type is "商务住宅". A given city replaces
                        // center's city.
                        query = new PoiSearch.Query("", "商务住宅", TextUtils.isEmpty(city) ? center.getCity() : city);
                    }
                    query.setPageSize(20);// 设置每页最多返回多少条poiitem
                    query.setPageNum(page);
                    Log.e("PublishLocationActivity", "key = " + keyword + ",curpage = " + page);
                    poiSearch = new PoiSearch(BaseApp.getAppContext(), query);
                    LatLonPoint latLonPoint = new LatLonPoint(center.getLatitude(), center.getLongitude());
                    // Only the keyword-less search is limited to a circle of radius around center;
                    // a keyword search relies on the query's city alone.
                    if (TextUtils.isEmpty(keyword)) {
                        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(latLonPoint, radius, true);
                        poiSearch.setBound(searchBound);
                    }
                }
                // If center is null no search was built, so searchPOI throws on the null reference
                // and the catch returns an empty list.
                try {
                    list = new ArrayList<MpPoiBean>();
                    PoiResult poiResult = poiSearch.searchPOI();
                    // pageCount comes from each response, so the stop condition follows the latest
                    // reported total.
                    pageCount = poiResult.getPageCount();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    for (int n = 0; n < poiItems.size(); n++) {
                        list.add(LocationConverter.fromPoiItem(poiItems.get(n)));
                    }
                    // The shared list in LocationService is replaced by each successful page
                    // rather than accumulated, under its lock, since searches run on io threads.
                    List<MpPoiBean> shared = LocationService.getInstance().getPoiList();
                    synchronized (shared) {
                        shared.clear();
                        shared.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    list = new ArrayList<MpPoiBean>();
                } finally {
                    page++;
                }
            }
            return list;
        }
    }

    /**
     * Keeps no paging state: every call asks the geocoder again for POIs near the fixed point, so
     * repeated subscriptions return the same kind of list rather than further pages.
     */
    public static class ReverseGeocodeSearch implements PoiProvider {
        private final double latitude;
        private final double longitude;

        public ReverseGeocodeSearch(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public Observable<List<MpPoiBean>> loadPois() {
            return Observable.fromCallable(new Callable<List<MpPoiBean>>() {
                @Override
                public List<MpPoiBean> call() throws Exception {
                    return searchAddress();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        public List<MpPoiBean> searchAddress() {
            GeocodeSearch geocoderSearch = new GeocodeSearch(BaseApp.getAppContext());
            // Radius 200 around the point, with the coordinate type string "autonavi" given to
            // RegeocodeQuery.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude,
                    longitude), 200, "autonavi");
            List<MpPoiBean> list = null;
            try {
                list = new ArrayList<MpPoiBean>();
                RegeocodeAddress poiItems = geocoderSearch.getFromLocation(query);
                List<PoiItem> list1 = poiItems.getPois();
                // A result without POIs leaves the list empty rather than failing.
                if (list1 != null)
                    for (int n = 0; n < list1.size(); n++) {
                        list.add(LocationConverter.fromPoiItem(list1.get(n)));
                    }
            } catch (Exception e) {
                e.printStackTrace();
                list = new ArrayList<MpPoiBean>();
            }
            return list;
        }
    }

    /**
     * Acts as a provider with a single page: only the first searchTips call requests tips, and
     * searchCount, raised even after a failure, makes later calls return an empty list.
     */
    public static class InputTipSearch implements PoiProvider {
        private String keyword;
        private int searchCount = 0;

        public InputTipSearch(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public Observable<List<MpPoiBean>> loadPois() {
            return Observable.fromCallable(new Callable<List<MpPoiBean>>() {
                @Override
                public List<MpPoiBean> call() throws Exception {
                    return searchTips();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        public List<MpPoiBean> searchTips() {
            List<MpPoiBean> list = null;
            if (searchCount > 0) {
                list = new ArrayList<MpPoiBean>();
            } else {
                // No city is passed and city limiting is off, so tips are not restricted to a
                // city.
                InputtipsQuery inputQuery = new InputtipsQuery(keyword, null);
                inputQuery.setCityLimit(false);
                Inputtips inputTips = new Inputtips(BaseApp.getAppContext(), inputQuery);
                try {
                    list = new ArrayList<MpPoiBean>();
                    List<Tip> poiItems = inputTips.requestInputtips();
                    for (Tip tip : poiItems) {
                        // Tips without a point become empty beans through fromTip rather than
                        // being skipped.
                        list.add(LocationConverter.fromTip(tip));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    list = new ArrayList<MpPoiBean>();
                } finally {
                    searchCount++;
                }
            }
            return list;
        }
    }
}
