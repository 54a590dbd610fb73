/*
 * Serializable holder for one reply in a top-level comment's thread: ids tying it to that comment
 * and to the replied user, the text, creation time, like state and count, and the users on both
 * ends. Everything is plain fields with getters and setters, so any rule linking them is up to
 * callers.
 */
package com.yixia.bean.comment;

import java.io.Serializable;

/**
 * 一级评论下的楼中楼回复
 */
public class FeedChildComment implements Serializable {
    private String scmt_id;// 回复id
    private String parent_id;// 楼主评论id
    private String reply_id;// 被回复的用户id
    private String content;
    private long created_at;// 创建时间，秒
    private int liked;// 当前用户是否赞过，1 赞过
    /**
     * Independent of liked: setLiked does not touch this count, so a caller that toggles a like
     * updates both.
     */
    private int liked_count;
    /**
     * from_user wrote the reply and to_user is the one answered; reply_id holds an id separately
     * and is not kept in step with to_user here.
     */
    private CommentUser from_user;
    private CommentUser to_user;

    public String getScmt_id() {
        return scmt_id;
    }

    public void setScmt_id(String scmt_id) {
        this.scmt_id = scmt_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public CommentUser getFrom_user() {
        return from_user;
    }

    public void setFrom_user(CommentUser from_user) {
        this.from_user = from_user;
    }

    public CommentUser getTo_user() {
        return to_user;
    }

    public void setTo_user(CommentUser to_user) {
        this.to_user = to_user;
    }
}
