/*
 * A content-free tip card that always has the same identity.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 未开启通知时列表顶部的提示卡片
 */
public class FollowmineNotificationBean implements BaseItemData {

    @Override
    public Object[] itemSameCompare() {
        // A constant key makes every instance the same item.
        return new Object[]{"notification"};
    }

    @Override
    public Object[] contentSameCompare() {
        // With nothing to compare, instances never differ in content.
        return new Object[0];
    }
}
