/*
 * Marker item without state; since both keys are empty arrays, all instances look identical to
 * comparisons.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 信息流里“未登录”的提示一项
 */
public class FeedNoLoginBean implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
