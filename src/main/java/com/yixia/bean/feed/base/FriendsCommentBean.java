/*
 * Holds one friend comment shown under a post. Most fields have setters so local code can fill or
 * update the comment, while smid has a getter only. commentType and commentTimeId stay 0 on any
 * object built without their setters, which separates server-built entries from locally added
 * ones.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * feed 下展示的好友评论
 */
public class FriendsCommentBean implements Serializable {

    private String scmt_id;// 评论id
    private String smid;// 帖子id
    private String suid;// 评论人id
    private String content;
    private long created_at;
    private int liked;// 1 已赞
    /**
     * Kept as a long next to liked; both have setters, so a like toggle can update the pair
     * together.
     */
    private long liked_count;
    /**
     * May be null when absent; holds the commenter's display fields.
     */
    private FromUserBean from_user;
    /**
     * 本地添加的评论才有：1 为已发送成功，其它为待发送
     */
    private int commentType;
    /**
     * 本地添加的评论才有：发送时生成的时间标识
     */
    private long commentTimeId;

    public String getScmt_id() {
        return scmt_id;
    }

    public void setScmt_id(String scmt_id) {
        this.scmt_id = scmt_id;
    }

    public String getSmid() {
        return smid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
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

    public long getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(long liked_count) {
        this.liked_count = liked_count;
    }

    public FromUserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(FromUserBean from_user) {
        this.from_user = from_user;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public long getCommentTimeId() {
        return commentTimeId;
    }

    public void setCommentTimeId(long commentTimeId) {
        this.commentTimeId = commentTimeId;
    }
}
