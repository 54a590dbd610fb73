/*
 * One recommended user row in the home recommend list; it holds only the follow relation.
 */
package com.yixia.bean.unconcern;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐关注的用户，首页推荐列表里的一行
 */
public class RecommendConcernUser implements BaseItemData {
    public int relation;// 与当前用户的关系，0 未关注

    public int getRelation() {
        return relation;
    }

    @Override
    public Object[] itemSameCompare() {
        // No identity keys are given; the relation string is the only key.
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{relation + ""};
    }
}
