/*
 * Plain public-field entry that FeedRecommendPlaceBean compares through relation; it is
 * Serializable but not a BaseItemData.
 */
package com.yixia.video.videoeditor.bean.feedrecommendh;

import com.yixia.bean.DontObs;

import java.io.Serializable;

/**
 * 推荐位里的“关联微博”/“关联通讯录”入口
 */
public class RecommendWeiBoPhoneBean implements Serializable, DontObs {
    public String avatar;
    public String nick;
    public String desc;
    public int relation;// 1、3 为已关联
}
