/*
 * Wraps the whole list of reward records as a single recycler row, so the scrolling strip is
 * diffed as one item.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/**
 * 首页顶部滚动播放的分得赏金记录
 */
public class DiscoveryMoneyBean implements BaseItemData {

    public List<DiscoveryMoneyModeBean> list;

    @Override
    public Object[] itemSameCompare() {
        // Gives no identity keys; the row is told apart only by its content key, the record list
        // itself.
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{list};
    }
}
