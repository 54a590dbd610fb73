/*
 * Wraps the reward list; the field stays null unless it is filled.
 */
package com.yixia.bean.feed.base;

import java.util.List;

/**
 * 悬赏列表接口的返回
 */
public class RewardBeanList {

    private List<RewardBean> list;

    public List<RewardBean> getList() {
        return list;
    }
}
