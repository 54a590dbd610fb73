/*
 * One slot of the horizontal recommend row; type says which of the four payload fields is filled,
 * and the content values read only the relation of a user or weibo/phone payload.
 */
package com.yixia.video.videoeditor.bean.feedrecommendh;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐位里的一项。type 决定哪个字段有值：
 * "user" 用 user，"topic" 用 topic，"web" 用 web，"weibo" 和 "phone" 用 recommendWeiBoPhoneBean。
 */
public class FeedRecommendPlaceBean implements BaseItemData, DontObs {
    public String type;
    public RecommendPlaceUserBean user;
    public RecommendPlaceTopicBean topic;
    public RecommendPlaceWebBean web;
    public RecommendWeiBoPhoneBean recommendWeiBoPhoneBean;
    /**
     * 这次推荐的曝光 id，统计上报用
     */
    public String impressionId;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{type + "", user, topic, web, recommendWeiBoPhoneBean};
    }

    @Override
    public Object[] contentSameCompare() {
        // Topic and web slots give two empty strings here, so only a relation change on a user or
        // weibo/phone payload alters the content values.
        return new Object[]{user != null ? user.getRelation() + "" : "", recommendWeiBoPhoneBean != null ? recommendWeiBoPhoneBean.relation + "" : ""};
    }
}
