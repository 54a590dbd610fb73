package com.yixia.recycler.itemdata;

import java.io.Serializable;

/**
 * 列表数据基类，提供diff时比较用的字段
 */
public interface BaseItemData extends Serializable {

    /**
     * 判断是否为同一条数据的字段
     */
    Object[] itemSameCompare();

    /**
     * 判断数据内容是否相同的字段
     */
    Object[] contentSameCompare();
}
