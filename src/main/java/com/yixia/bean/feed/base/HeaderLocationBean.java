/*
 * Read-only location holder; its text is one of the values FeedHeadBean puts into its identity
 * key, while lat and lng are doubles that stay 0.0 when absent.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 位置信息：显示文字、经纬度和图标
 */
public class HeaderLocationBean implements Serializable {

    private String text;
    private double lat;
    private double lng;
    private String avatar;

    public String getText() {
        return text;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAvatar() {
        return avatar;
    }
}
