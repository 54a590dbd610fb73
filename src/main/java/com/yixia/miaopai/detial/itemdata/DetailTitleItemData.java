/*
 * Gives the detail page's title row to the list's diff. Every instance returns the same fixed key,
 * so only a change of title text redraws it.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 标题页：视频的描述
 */
public class DetailTitleItemData implements BaseItemData {

    public String title;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{"detail_title"};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{title + ""};
    }
}
