/*
 * User payload of a recommend slot; relation is the only private field with a setter, so follow
 * state can be changed in place while the other private fields have getters only.
 */
package com.yixia.video.videoeditor.bean.feedrecommendh;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐位里的用户
 */
public class RecommendPlaceUserBean implements BaseItemData, DontObs {
    private String suid;
    private String nick;
    private String avatar;
    private String desc;// 简介
    private String reason;// 推荐理由
    private int v;// 认证类型：1 黄 V，2 蓝 V
    private int relation;// 与当前用户的关系，1、3 为已关注
    /**
     * 这次推荐的曝光 id，统计上报用
     */
    public String impressionId;

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }

    public int getV() {
        return v;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{suid};
    }

    @Override
    public Object[] contentSameCompare() {
        // Only relation is compared, so setRelation(1) on a user with 0 changes the content values
        // from "0" to "1", while nick or avatar changes leave them equal.
        return new Object[]{relation + ""};
    }
}
