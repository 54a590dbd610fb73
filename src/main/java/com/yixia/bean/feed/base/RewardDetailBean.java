/*
 * Extends FeedBean, so it inherits the post fields and both compare keys; those keys ignore
 * rankid, type, price and created_at defined here.
 */
package com.yixia.bean.feed.base;

/**
 * 悬赏下的一条投稿帖子，带着名次和奖金
 */
public class RewardDetailBean extends FeedBean {

    private long created_at;// 投稿时间，翻页用
    private int rankid;// 名次，0 为未上榜
    private int type;// 2 示例，3 点赞最多
    private String price;// 奖金

    public long getCreated_at() {
        return created_at;
    }

    public int getRankid() {
        return rankid;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
