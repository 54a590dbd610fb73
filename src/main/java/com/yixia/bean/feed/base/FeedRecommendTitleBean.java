/*
 * Title row carrying no data; both compare methods return empty arrays, so every instance yields
 * identical keys.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 信息流里推荐内容的标题一项
 */
public class FeedRecommendTitleBean implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
