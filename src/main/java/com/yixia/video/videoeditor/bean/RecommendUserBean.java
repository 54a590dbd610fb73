/*
 * Feed model for one recommended user, identified by suid.
 */
package com.yixia.video.videoeditor.bean;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 信息流里推荐关注的一个用户
 */
public class RecommendUserBean implements BaseItemData, DontObs {
    public String suid;
    public String nick;
    public String avatar;
    public String desc;// 简介
    public int v;// 认证类型，0 为未认证
    public int relation;// 与当前用户的关系，1、3 为已关注

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{suid};
    }

    @Override
    public Object[] contentSameCompare() {
        // desc and v are left out, so changing only them keeps the content values equal; a null
        // nick or avatar becomes "null".
        return new Object[]{relation + "", nick + "", avatar + ""};
    }
}
