/*
 * Comment row data for a reply to another comment. It adds the replied-to text and user to what
 * FeedCommentItemData holds.
 */
package com.yixia.videoeditor.comment.itemdata.reply;

import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;

/**
 * 楼中楼：对一条评论的回复
 */
public class FeedReplyCommentItemData extends FeedCommentItemData {

    /**
     * Has no getter here, so it is read as a public field.
     */
    public String rePlyContent;//被回复的内容
    public String toUserId;//被回复的用户
    public String toUserNick;

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserNick() {
        return toUserNick;
    }
}
