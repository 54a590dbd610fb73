package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 用户列表（粉丝、关注、消息里的用户）中的一个用户
 */
public class CommonUserBean implements BaseItemData {
    private String suid;
    private String nick;
    private String avatar;
    private String desc;// 简介
    private int v;// 认证类型，0 为未认证
    private int relation;// 与当前用户的关系，0 未关注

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

    /**
     * The relation is the only field changed locally, so it is what makes a row rebind.
     */
    @Override
    public Object[] contentSameCompare() {
        return new Object[]{relation + "", nick + "", avatar + ""};
    }
}
