/*
 * Builds one FeedAD from the first idea of an ad response, copying its text, media URLs, size,
 * length and click target, and parsing its ext JSON into a PoADuser. It serves as the converter
 * for MultipleAdLoader. It returns null on empty input, a null first idea or any exception.
 */
package com.yixia.ad.convert;

import com.google.gson.Gson;
import com.yixia.ad.data.FeedAD;
import com.yixia.ad.data.PoADuser;
import com.yixia.base.utils.StringUtils;
import com.yixia.sdk.model.XResponseEntity;

import java.util.List;

public class FeedAdConverter implements AdResultConverter<FeedAD> {

    @Override
    public FeedAD convert(List<XResponseEntity.XIdeaEntity> entities) {
        return toFeedAd(entities);
    }

    public FeedAD toFeedAd(List<XResponseEntity.XIdeaEntity> ideaEntityList) {
        try {
            // Only the first idea is used, and the rest of the list is ignored.
            if (ideaEntityList != null && ideaEntityList.size() > 0) {
                XResponseEntity.XIdeaEntity entity = ideaEntityList.get(0);
                if (entity != null) {
                    FeedAD feedAD = new FeedAD();
                    feedAD.xIdeaEntity = entity;
                    feedAD.buttonText = entity.getButtonText();
                    // Video ideas get type "sdkad_video" plus both the image and video URLs. Other
                    // ideas get "sdkad_image" and only the image URL.
                    if (entity.isVideo()) {
                        feedAD.type = "sdkad_video";
                        feedAD.imageUrl = entity.getSourceImgUrl();
                        feedAD.videoUrl = entity.getSourceVideoUrl();
                    } else {
                        feedAD.type = "sdkad_image";
                        feedAD.imageUrl = entity.getSourceImgUrl();
                    }
                    feedAD.title = entity.getIdeaTitle();
                    feedAD.des = entity.getDescribe();
                    // Both dimensions must be positive to be used. Otherwise the size falls back
                    // to 750 by 422, the same size MultipleAdLoader requests, so a size of (0,
                    // 720) gives 750 by 422.
                    if (entity.getSourceVideoSize() != null && ((Integer) entity.getSourceVideoSize().first).intValue() > 0 && ((Integer) entity.getSourceVideoSize().second).intValue() > 0) {
                        feedAD.width = (Integer) entity.getSourceVideoSize().first;
                        feedAD.height = (Integer) entity.getSourceVideoSize().second;
                    } else {
                        feedAD.width = 750;
                        feedAD.height = 422;
                    }
                    feedAD.length = entity.getSeconds();
                    String ext = entity.getExt();
                    feedAD.target = entity.getTargetType();
                    feedAD.targetValue = entity.getTargetValue();
                    // A blank ext leaves poADuser unset. Ext that fails to parse throws, is caught
                    // below, and makes the whole conversion return null.
                    if (StringUtils.isNotEmpty(ext)) {
                        PoADuser poADuser = new Gson().fromJson(ext, PoADuser.class);
                        if (poADuser != null) {
                            feedAD.poADuser = poADuser;
                        }
                    }
                    return feedAD;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
