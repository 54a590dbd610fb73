/*
 * Describes one grid row to the list's diff. Identity is the row type plus the three cells' smids,
 * so changing the layout or any post makes a new item. Content is the three cover strings, so a
 * changed cover redraws the row in place.
 */
package com.yixia.miaopai.faxian.ui.uibean;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 发现页一行，三个格子。FEED_HOLDER_TYPE 1: three small cells; 2: the first cell is big, on the
 * left; 3: the second cell is big, on the right.
 */
public class FeedDiscoveryHolderBean implements BaseItemData {

    public int FEED_HOLDER_TYPE = 1;
    public FeedDiscoveryItemBean feedDiscoveryItemBean1;
    public FeedDiscoveryItemBean feedDiscoveryItemBean2;
    public FeedDiscoveryItemBean feedDiscoveryItemBean3;

    @Override
    public Object[] itemSameCompare() {
        // For example, a type 2 row with posts a, b and an empty third cell gives {"2", "a", "b",
        // ""}.
        return new Object[]{FEED_HOLDER_TYPE + "", smidOf(feedDiscoveryItemBean1), smidOf(feedDiscoveryItemBean2),
                smidOf(feedDiscoveryItemBean3)};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{picOf(feedDiscoveryItemBean1), picOf(feedDiscoveryItemBean2), picOf(feedDiscoveryItemBean3)};
    }

    private static String smidOf(FeedDiscoveryItemBean bean) {
        // An empty cell gives "", but a cell whose smid is null gives "null" through the string
        // concatenation.
        return bean == null ? "" : bean.smid + "";
    }

    private static String picOf(FeedDiscoveryItemBean bean) {
        return bean == null ? "" : bean.pic_str + "";
    }
}
