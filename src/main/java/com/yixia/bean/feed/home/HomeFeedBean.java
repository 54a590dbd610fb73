package com.yixia.bean.feed.home;

import com.yixia.bean.feed.base.FeedBean;

import java.util.List;

/**
 * 帖子列表接口的返回：一页帖子和本次曝光id
 */
public class HomeFeedBean {

    private String impression_id;
    private List<FeedBean> list;

    public String getImpression_id() {
        return impression_id;
    }

    public List<FeedBean> getList() {
        return list;
    }
}
