/*
 * A data-less row for the quick-follow entry; both comparison methods return empty key arrays
 * because there is nothing to compare.
 */
package com.yixia.bean.unconcern.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 首页推荐列表里的“快速关注”一行，没有数据
 */
public class ConcernCelerityItemData implements BaseItemData {

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
