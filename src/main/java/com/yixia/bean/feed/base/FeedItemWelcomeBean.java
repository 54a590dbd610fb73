/*
 * Placeholder item with no fields; both compare methods return empty arrays, so any two instances
 * give identical keys.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 信息流里的欢迎语一项
 */
public class FeedItemWelcomeBean implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
