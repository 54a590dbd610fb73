/*
 * Mutable holder of a commenter's suid, nick, avatar and v, each with a getter and a setter; v is
 * an int, as in UserBean. FriendsCommentBean refers to it through from_user.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 好友评论的评论人
 */
public class FromUserBean implements Serializable {

    private String suid;
    private String nick;
    private String avatar;
    private int v;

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
}
