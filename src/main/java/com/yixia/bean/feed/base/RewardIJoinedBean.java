/*
 * Read-only response holder; price is a float total and count an int, and neither is computed from
 * the list here.
 */
package com.yixia.bean.feed.base;

import java.util.List;

/**
 * 我参与的悬赏接口的返回：列表、累计奖金和参与次数
 */
public class RewardIJoinedBean {

    private float price;// 累计奖金，元
    private int count;// 参与次数
    private List<RewardBean> list;

    public float getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public List<RewardBean> getList() {
        return list;
    }
}
