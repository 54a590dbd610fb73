/*
 * Database access for cache_data rows, keyed by their Integer id.
 */
package com.yixia.insdb.cachedata;

import com.yixia.base.db.BaseDao;

/**
 * 缓存数据表
 */
public class CacheDao extends BaseDao<CacheData, Integer> {

    public CacheDao(Class<CacheData> clazz) {
        super(clazz);
    }
}
