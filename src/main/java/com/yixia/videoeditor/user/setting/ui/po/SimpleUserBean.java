/*
 * A user in the recommend or contacts lists. reason and name are only present in some lists, but
 * they still count as content.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 好友列表里的一个用户（推荐用户、通讯录好友）
 */
public class SimpleUserBean implements BaseItemData {

    public String suid;
    public String nick;
    public String avatar;
    public String desc;
    /** 推荐理由 */
    public String reason;
    /** 通讯录里的名字 */
    public String name;
    public int v;
    /** 关系：1 已关注 */
    public int relation;

    @Override
    public Object[] itemSameCompare() {
        // Identity is the suid alone.
        return new Object[]{suid};
    }

    @Override
    public Object[] contentSameCompare() {
        // Any change in relation counts as changed content, for example going from 0 to 1 when the
        // user is followed.
        return new Object[]{nick, avatar, desc, reason, name, v, relation};
    }
}
