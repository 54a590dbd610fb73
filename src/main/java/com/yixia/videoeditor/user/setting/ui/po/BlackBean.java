/*
 * A blocked user; suid is the identity, and the display fields are the content.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 黑名单里的一个用户
 */
public class BlackBean implements BaseItemData {

    public String suid;
    public String nick;
    public String avatar;
    public String desc;
    public int v;

    @Override
    public Object[] itemSameCompare() {
        // Two entries with the same suid are the same item, whatever their nickname or avatar.
        return new Object[]{suid};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{nick, avatar, desc, v};
    }
}
