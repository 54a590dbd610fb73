/*
 * Wrapper for the whole horizontal recommend row; its constant key makes every instance the same
 * item, with the list itself as the only content value.
 */
package com.yixia.video.videoeditor.bean.feedrecommendh;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/**
 * 信息流里的一行横向推荐位，里面是若干推荐项（用户、话题、网页、微博、手机通讯录）
 */
public class FeedRecommendPlaceBeanMode implements BaseItemData, DontObs {
    public List<FeedRecommendPlaceBean> list;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{"recommend_place"};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{list};
    }
}
