/*
 * One user from a user search, with id, nickname, avatar, bio and verification type, exposed
 * read-only through getters.
 */
package com.yixia.bean.search.user;

/**
 * 用户搜索结果中的一个用户
 */
public class UserSearchItemBean {
    private String suid;
    private String nick;
    private String avatar;
    private String desc;// 简介
    private int v;// 认证类型，0 为未认证

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getV() {
        return v;
    }
}
