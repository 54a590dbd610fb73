/*
 * A mutable, serializable place record, filled either from a POI search result or from an input
 * suggestion, and passed along with recording info at publish time. Latitude and longitude are
 * kept as strings, so callers parse them before doing any math. Distance is whole metres from the
 * current position. Only plain accessors are defined, with no validation.
 */
package com.yixia.bean.map;

import java.io.Serializable;

/**
 * 一个地点（搜索到的 POI 或输入提示），发布时随录制信息一起传递
 */
public class MpPoiBean implements Serializable {
    private String name;
    private String title;
    private String snippet;// 地点的简要地址
    private String address;// 完整地址
    /**
     * Stored as text exactly as received; no numeric parsing or range check is done here.
     */
    private String latitude;
    private String longitude;
    private String direction;// 相对当前位置的方向
    private int distance;// 与当前位置的距离，米

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
