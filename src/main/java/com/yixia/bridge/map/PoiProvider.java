package com.yixia.bridge.map;

import com.yixia.bean.map.MpPoiBean;

import java.util.List;

import rx.Observable;

public interface PoiProvider {
    /**
     * Returns an Observable that wraps a list of MpPoiBean, not the list itself.
     */
    Observable<List<MpPoiBean>> loadPois();
}
