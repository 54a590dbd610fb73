package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.StandInMap;

/**
 * Stand-in for the AMap SDK, which cannot be had here: reverse geocoding over the places of
 * StandInMap, nearest first.
 */
public class GeocodeSearch {

    public GeocodeSearch(Context context) {
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return new RegeocodeAddress(StandInMap.around(query.point, query.radius));
    }
}
