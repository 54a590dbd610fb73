/*
 * ORMLite mapping of one cached JSON row in cache_data; the type and token columns pick the row.
 */
package com.yixia.insdb.cachedata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 列表json缓存，按类型和用户token各存一行
 */
@DatabaseTable(tableName = "cache_data")
public class CacheData {

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 缓存类型，见CacheDataType
     */
    @DatabaseField(columnName = "type")
    public int type;

    /**
     * 缓存的json
     */
    @DatabaseField(columnName = "data")
    public String data;

    /**
     * 用户token，未登录为空串
     */
    @DatabaseField(columnName = "token")
    public String token;
}
