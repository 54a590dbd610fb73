/*
 * Read-only topic holder; its stid is the value FeedHeadBean puts into its identity key for both
 * topic and hot_topic.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 帖子所属的话题
 */
public class TopicsBean implements Serializable {

    private String stid;// 话题id
    private String name;// 话题名称
    private String avatar;// 话题头像

    public String getStid() {
        return stid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
