package com.yixia.insdb.cachedata;

/**
 * 缓存类型
 */
public class CacheDataType {

    /**
     * 首页推荐feed
     */
    public static final int HOME_FEED = 1;

    /**
     * 发现页
     */
    public static final int DISCOVERY = 2;
}
