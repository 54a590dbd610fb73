package com.yixia.ad.data;

import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.sdk.model.XResponseEntity;

/**
 * An SDK ad shown as a row of the feed. type is "sdkad_image" or "sdkad_video".
 */
public class FeedAD implements BaseItemData {

    public transient XResponseEntity.XIdeaEntity xIdeaEntity;
    public String type;
    public String title;
    public String des;
    public String buttonText;
    public String imageUrl;
    public String videoUrl;
    public int width;
    public int height;
    /**
     * Video length in seconds.
     */
    public int length;
    /**
     * What a click opens (see SDKTargetDistribute) and its JSON data.
     */
    public int target;
    public String targetValue;
    public PoADuser poADuser;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{type, imageUrl, videoUrl};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{title, des, buttonText};
    }
}
