/*
 * Models one entry of the horizontal head strip, where type picks which of the nullable fields is
 * meant to be read. Its identity key gathers type plus one id-like value from every field, each
 * replaced by null when that field is absent. The content key is the same array, so the nested
 * beans affect comparisons only through those ids. The nested classes are read-only holders with
 * getters only.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

/**
 * 首页顶部推荐条的一项。type 决定哪个字段有值：topic、hot_topic、location、user、hot_user、
 * category、inner_url/outer_url（url_info）、subject、reward
 */
public class FeedHeadBean implements BaseItemData {

    public String type;
    public TopicsBean hot_topic;// 热门话题
    public TopicsBean topic;// 标准话题
    public HeaderLocationBean location;// 位置
    public UserBean hot_user;// 热门达人
    public UserBean user;// 标准达人
    public CategoryBean category;// 分类
    public UrlInfoBean url_info;// 链接
    public SubjectBean subject;// 专题
    public HeadRewardBean reward;// 悬赏

    @Override
    public Object[] itemSameCompare() {
        // Field order is fixed: type, hot_topic stid, topic stid, location text, hot_user suid,
        // user suid, categoryid, url, sid, reward name. An entry with type "topic" and only topic
        // set gives its type, null, the stid, then seven nulls.
        return new Object[]{type, hot_topic != null ? hot_topic.getStid() : null, topic != null ? topic.getStid() : null,
                location != null ? location.getText() : null, hot_user != null ? hot_user.getSuid() : null,
                user != null ? user.getSuid() : null, category != null ? category.getCategoryid() : null,
                url_info != null ? url_info.getUrl() : null, subject != null ? subject.getSid() : null,
                reward != null ? reward.getName() : null};
    }

    @Override
    public Object[] contentSameCompare() {
        // Reusing the identity key means that a change in a name, avatar, icon, desc or coordinate
        // alone leaves both keys equal.
        return itemSameCompare();
    }

    /**
     * 分类
     */
    public static class CategoryBean implements Serializable {

        private String categoryid;
        private String name;
        private String avatar;

        public String getCategoryid() {
            return categoryid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * 链接
     */
    public static class UrlInfoBean implements Serializable {

        private String url;
        private String icon;
        private String desc;

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 专题
     */
    public static class SubjectBean implements Serializable {

        private String sid;
        private String name;
        private String avatar;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * 悬赏入口
     */
    public static class HeadRewardBean implements Serializable {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
