/*
 * List row for the detail info block. One key array names the item and the other its content.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 视频详情：the feed shown in the info block.
 */
public class DetailInfoItemData implements BaseItemData {

    public FeedBean feedBean;
    public boolean isShowRelation;

    @Override
    public Object[] itemSameCompare() {
        // A null feed gives an empty id, so all rows without a feed share one item key.
        return new Object[]{"detail_info", feedBean == null ? "" : feedBean.getSmid() + ""};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{feedBean, isShowRelation + ""};
    }
}
