/*
 * Holds the new comment's id and its content as stored; with no setters, other code can only read
 * it.
 */
package com.yixia.bean.comment;

/**
 * 发评论接口的返回：新评论的id和服务端保存的内容
 */
public class SendCommentResult {
    private String scmt_id;
    private String content;

    public String getScmt_id() {
        return scmt_id;
    }

    public String getContent() {
        return content;
    }
}
