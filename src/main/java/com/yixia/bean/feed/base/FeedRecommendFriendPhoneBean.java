/*
 * List item whose identity key is empty for every instance while its content key holds the int
 * type, boxed, so only type tells the content apart.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 信息流里推荐通讯录好友的一项，type 为 2 时用另一种样式
 */
public class FeedRecommendFriendPhoneBean implements BaseItemData {

    public int type;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{type};
    }
}
