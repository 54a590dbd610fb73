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

    /**
     * 启动页预取的首页接口返回
     */
    public static final int FUNNY_LIST = 3;
}
