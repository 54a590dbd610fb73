/*
 * Placeholder item with no data; both compare methods return empty arrays, so any two instances
 * give identical keys.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 悬赏投稿列表为空时的占位一项
 */
public class RewardDetailNoDataBean implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
