/*
 * One "add friends" entry; the type field decides which entry it is.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 添加好友的入口一项（关联微博、通讯录）
 */
public class AddFriendTypeBean implements BaseItemData {

    public int imgId;
    public String title;
    public String des;
    public String action;
    /** 0 微博，1 通讯录 */
    public int type;

    @Override
    public Object[] itemSameCompare() {
        // Only type is the identity, so an entry with a new title or icon but the same type counts
        // as the same item with changed content.
        return new Object[]{type};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{imgId, title, des, action};
    }
}
