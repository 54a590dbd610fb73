/*
 * A Weibo friend row, identified by suid. The follow state in relation is compared as content.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 微博好友列表里的一个用户
 */
public class WeiboUserBean implements BaseItemData {

    public String suid;
    public String nick;
    public String avatar;
    public String desc;
    public int v;
    /** 关系：1 已关注 */
    public int relation;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{suid};
    }

    @Override
    public Object[] contentSameCompare() {
        // Any change in relation or v counts as a content change for the same suid.
        return new Object[]{nick, avatar, desc, v, relation};
    }
}
