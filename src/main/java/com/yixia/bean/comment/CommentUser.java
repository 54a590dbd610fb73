/*
 * Holds a user as shown in a comment: id, nickname, avatar, verification type and relation to the
 * current user. It has to be Serializable because FeedChildComment, itself Serializable, holds two
 * of them.
 */
package com.yixia.bean.comment;

import java.io.Serializable;

/**
 * 评论里的用户（发评论的人或被回复的人）
 */
public class CommentUser implements Serializable {
    private String suid;
    private String nick;
    private String avatar;
    private int v;// 认证类型，0 为未认证
    private int relation;// 与当前用户的关系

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
