/*
 * Carries one page of guess-you-like posts and the impression id returned with it.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.bean.feed.base.FeedBean;

import java.util.List;

/**
 * 猜你喜欢（黑色单列）接口的返回：一页帖子和本次曝光id
 */
public class DiscoveryGuessFeedBean {

    public String impression_id;
    public List<FeedBean> list;
}
