/*
 * Mutable author record; FeedBean.contentSameCompare reads relation, so calling setRelation on a
 * post's user changes that post's content key.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 帖子作者
 */
public class UserBean implements Serializable {

    private String suid;
    private String nick;
    private String avatar;
    private int v;// 是否v用户
    /**
     * Defaults to 0 when absent, the same value FeedBean uses when the user is missing.
     */
    private int relation;// 与当前用户的关系，1 已关注，3 互相关注

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
