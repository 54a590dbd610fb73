/*
 * Read-only publisher holder with getters only; unlike UserBean it has no relation field and no
 * setters.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 悬赏的发布者
 */
public class UserBeanX implements Serializable {

    private String suid;
    private String nick;
    private String avatar;
    private int v;// 是否v用户

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getV() {
        return v;
    }
}
