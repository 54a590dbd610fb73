package com.yixia.bridge.map;

import com.yixia.bean.map.MpPoiBean;

import java.util.List;

import rx.c_2;

public interface PoiProvider {
    /**
     * Returns a c_2 that wraps a list of MpPoiBean, not the list itself.
     */
    c_2<List<MpPoiBean>> loadPois();
}
