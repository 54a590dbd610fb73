/*
 * Web page payload of a recommend slot, identified by id, with getters only apart from the public
 * impressionId.
 */
package com.yixia.video.videoeditor.bean.feedrecommendh;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐位里的网页（活动页等）
 */
public class RecommendPlaceWebBean implements BaseItemData, DontObs {
    private String id;
    private String url;
    private String name;
    private String avatar;// 配图
    private String desc;
    /**
     * 这次推荐的曝光 id，统计上报用
     */
    public String impressionId;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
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
        return new Object[]{id};
    }

    @Override
    public Object[] contentSameCompare() {
        // avatar and desc are not compared; a null url or name turns into "null".
        return new Object[]{url + "", name + ""};
    }
}
