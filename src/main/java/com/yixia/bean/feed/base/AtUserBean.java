/*
 * Mutable pair of suid and nick filled through setters; unlike AtBean, which has the same two
 * fields, it is not Serializable.
 */
package com.yixia.bean.feed.base;

/**
 * 评论里 @ 到的用户
 */
public class AtUserBean {

    private String suid;
    private String nick;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
