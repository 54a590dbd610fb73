/*
 * Topic payload of a recommend slot with getters only; stid identifies it, and impressionId is its
 * one public, writable field.
 */
package com.yixia.video.videoeditor.bean.feedrecommendh;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐位里的话题
 */
public class RecommendPlaceTopicBean implements BaseItemData, DontObs {
    private String stid;// 话题 id
    private String name;
    private String avatar;// 话题封面
    private String desc;
    /**
     * 这次推荐的曝光 id，统计上报用
     */
    public String impressionId;

    public String getStid() {
        return stid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{stid};
    }

    @Override
    public Object[] contentSameCompare() {
        // desc is not compared; a null name or avatar becomes the string "null".
        return new Object[]{name + "", avatar + ""};
    }
}
