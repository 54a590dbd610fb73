/*
 * Single list item that wraps every banner entry.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页顶部的轮播图
 */
public class DiscoveryBannerBean implements BaseItemData {

    public List<BannerItem> list;

    @Override
    public Object[] itemSameCompare() {
        // An empty identity key, so any two banner items count as the same.
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        // Keeps the list reference itself as the content key; BannerItem defines no equals of its
        // own.
        return new Object[]{list};
    }

    /**
     * 一张轮播图：图片地址、点击打开的链接和活动名称
     */
    public static class BannerItem implements Serializable {

        public String image;
        public String url;
        public String activity_name;
    }
}
