/*
 * Flattened view of one friend's comment shown under a home feed item: author avatar, name and id,
 * post id, comment id, like status and count, and the text. Apart from isLiked it only has plain
 * accessors, so filling it consistently is the caller's job.
 */
package com.yixia.bean.feed.base;

/**
 * 首页 feed 下展示的好友好评论，由 FriendsCommentBean 整理而来
 */
public class AHGoodCommentBean {

    private String goodCommentIcon;// 评论人头像
    private String goodCommentName;// 评论人昵称
    private String goodCommentSuid;// 评论人id
    /**
     * Identifies the post the comment belongs to; goodCommentScmtId identifies the comment itself.
     */
    private String goodCommentSmid;// 帖子id
    private String goodCommentScmtId;// 评论id
    private int goodCommentLikedStatus;// 1 已赞
    /**
     * A long, while FeedComment and FeedChildComment keep like counts as int, so copying from
     * those widens without loss but copying back needs a cast.
     */
    private long goodCommentLikedCount;// 点赞数
    private String goodCommentDesc;// 评论内容

    public String getGoodCommentIcon() {
        return goodCommentIcon;
    }

    public void setGoodCommentIcon(String goodCommentIcon) {
        this.goodCommentIcon = goodCommentIcon;
    }

    public String getGoodCommentName() {
        return goodCommentName;
    }

    public void setGoodCommentName(String goodCommentName) {
        this.goodCommentName = goodCommentName;
    }

    public String getGoodCommentSuid() {
        return goodCommentSuid;
    }

    public void setGoodCommentSuid(String goodCommentSuid) {
        this.goodCommentSuid = goodCommentSuid;
    }

    public String getGoodCommentSmid() {
        return goodCommentSmid;
    }

    public void setGoodCommentSmid(String goodCommentSmid) {
        this.goodCommentSmid = goodCommentSmid;
    }

    public String getGoodCommentScmtId() {
        return goodCommentScmtId;
    }

    public void setGoodCommentScmtId(String goodCommentScmtId) {
        this.goodCommentScmtId = goodCommentScmtId;
    }

    public int getGoodCommentLikedStatus() {
        return goodCommentLikedStatus;
    }

    public void setGoodCommentLikedStatus(int goodCommentLikedStatus) {
        this.goodCommentLikedStatus = goodCommentLikedStatus;
    }

    public long getGoodCommentLikedCount() {
        return goodCommentLikedCount;
    }

    public void setGoodCommentLikedCount(long goodCommentLikedCount) {
        this.goodCommentLikedCount = goodCommentLikedCount;
    }

    public String getGoodCommentDesc() {
        return goodCommentDesc;
    }

    public void setGoodCommentDesc(String goodCommentDesc) {
        this.goodCommentDesc = goodCommentDesc;
    }

    /**
     * Only the value 1 counts as liked; 0 or any other status reads as not liked.
     */
    public boolean isLiked() {
        return goodCommentLikedStatus == 1;
    }
}
