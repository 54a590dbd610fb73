package com.yixia.sdk.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK, which cannot be had here: the answer for one ad slot, a list of ideas
 * (creatives).
 */
public class XResponseEntity {

    private final List<XIdeaEntity> ideaList = new ArrayList<>();

    public List<XIdeaEntity> getIdeaList() {
        return ideaList;
    }

    public static class XIdeaEntity {
        public String buttonText;
        public boolean video;
        public String sourceImgUrl;
        public String sourceVideoUrl;
        public String ideaTitle;
        public String describe;
        public int width;
        public int height;
        public int seconds;
        public String ext;
        public int targetType;
        public String targetValue;

        public String getButtonText() {
            return buttonText;
        }

        public boolean isVideo() {
            return video;
        }

        public String getSourceImgUrl() {
            return sourceImgUrl;
        }

        public String getSourceVideoUrl() {
            return sourceVideoUrl;
        }

        public String getIdeaTitle() {
            return ideaTitle;
        }

        public String getDescribe() {
            return describe;
        }

        public Pair<Integer, Integer> getSourceVideoSize() {
            return new Pair<>(width, height);
        }

        public int getSeconds() {
            return seconds;
        }

        public String getExt() {
            return ext;
        }

        public int getTargetType() {
            return targetType;
        }

        public String getTargetValue() {
            return targetValue;
        }
    }
}
