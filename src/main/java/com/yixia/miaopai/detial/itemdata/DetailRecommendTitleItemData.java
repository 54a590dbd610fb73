/*
 * Title row of the recommend section.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐标题：a row with no data of its own.
 */
public class DetailRecommendTitleItemData implements BaseItemData {

    @Override
    public Object[] itemSameCompare() {
        // Both key arrays are fixed, so any two instances are equal under both comparisons.
        return new Object[]{"detail_recommend_title"};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{"detail_recommend_title"};
    }
}
