/*
 * An ORMLite row in deliver_cache, holding a generated id, a report key, its JSON payload and a
 * type column. The type can be set but has no getter here. The id is assigned by the database on
 * insert.
 */
package com.yixia.deliver;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 待上报的统计数据。type 0：实时上报失败待重发，1：定时批量上报
 */
@DatabaseTable(tableName = "deliver_cache")
public class PODeliverCache {

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * 上报的key
     */
    @DatabaseField(columnName = "key")
    private String key;

    /**
     * 上报的数据(json)
     */
    @DatabaseField(columnName = "data")
    private String data;

    /**
     * 上报的分类
     */
    @DatabaseField(columnName = "type")
    private int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
