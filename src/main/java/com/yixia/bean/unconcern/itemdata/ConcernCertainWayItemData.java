/*
 * A data-less row for the more-ways-to-follow entry; both comparison methods return empty key
 * arrays because there is nothing to compare.
 */
package com.yixia.bean.unconcern.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 首页推荐列表里的“更多方式关注”一行，没有数据
 */
public class ConcernCertainWayItemData implements BaseItemData {

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
