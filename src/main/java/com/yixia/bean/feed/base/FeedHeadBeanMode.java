/*
 * Wraps the whole head strip as one list item.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/**
 * 首页顶部的横向推荐条，作为信息流里的一项
 */
public class FeedHeadBeanMode implements BaseItemData {

    public List<FeedHeadBean> feedHeadBeans;

    @Override
    public Object[] itemSameCompare() {
        // An empty key, so every instance gives the same identity.
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        // Holds the list reference itself, not a copy of its entries.
        return new Object[]{feedHeadBeans};
    }
}
