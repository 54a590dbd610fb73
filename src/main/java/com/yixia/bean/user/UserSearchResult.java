package com.yixia.bean.user;

import java.io.Serializable;

/**
 * 搜索到的用户，点击后用 suid 和昵称发起私聊
 */
public class UserSearchResult implements Serializable {
    private String suid;
    private String nick;

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }
}
