/*
 * Read-only, serializable pair of suid and nick with getters only; both stay null unless filled.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 帖子描述里 @ 到的用户
 */
public class AtBean implements Serializable {

    private String suid;
    private String nick;

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }
}
