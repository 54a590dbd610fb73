/*
 * Read-only holder of a single int flag, which is 0 when absent.
 */
package com.yixia.bean.feed.base;

/**
 * 是否已参与某个悬赏的接口返回
 */
public class RewardIsJoinedBean {

    private int is_participated;// 1 已参与

    public int getIs_participated() {
        return is_participated;
    }
}
