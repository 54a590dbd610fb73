package com.yixia.miaopai.detial.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 展开数据：a row with no data of its own.
 */
public class DetailExpanItemData implements BaseItemData {

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{"detail_expand"};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{"detail_expand"};
    }
}
