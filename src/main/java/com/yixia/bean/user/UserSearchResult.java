/*
 * A user found by search, listed with its identity keyed on suid and its content keyed on nickname
 * and avatar.
 */
package com.yixia.bean.user;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 搜索到的用户，点击后用 suid 和昵称发起私聊
 */
public class UserSearchResult implements BaseItemData {
    private String suid;
    private String nick;
    private String avatar;

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{suid};
    }

    @Override
    public Object[] contentSameCompare() {
        // Appending an empty string turns a null nick or avatar into "null", so the keys are never
        // null.
        return new Object[]{nick + "", avatar + ""};
    }
}
