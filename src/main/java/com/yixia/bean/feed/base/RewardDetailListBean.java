/*
 * Wraps a list of RewardDetailBean entries; the field stays null unless it is filled.
 */
package com.yixia.bean.feed.base;

import java.util.List;

/**
 * 悬赏投稿列表（排行或全部）接口的返回
 */
public class RewardDetailListBean {

    private List<RewardDetailBean> list;

    public List<RewardDetailBean> getList() {
        return list;
    }
}
