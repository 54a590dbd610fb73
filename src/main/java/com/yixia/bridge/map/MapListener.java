/*
 * Callbacks for when the map becomes ready and when a location is picked.
 */
package com.yixia.bridge.map;

import com.yixia.bean.map.LocationBean;

public interface MapListener {
    void onMapReady();

    void onPoiSelected(LocationBean bean);
}
