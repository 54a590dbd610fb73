/*
 * Holds one page of discovery posts together with the impression id returned for that page.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.bean.feed.base.FeedBean;

import java.util.List;

/**
 * 发现页接口的返回：一页帖子和本次曝光id
 */
public class DiscoveryFeedBean {

    public String impression_id;
    public List<FeedBean> list;
}
