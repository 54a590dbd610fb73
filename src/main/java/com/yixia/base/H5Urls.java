package com.yixia.base;

/**
 * Addresses of the app's H5 pages.
 */
public class H5Urls {

    private static final String REWARD_DETAIL = "http://n.shortvideo.example/reward/detail?id=";

    /**
     * The shareable page of one reward.
     */
    public static String getRewardDetailUrl(String rewardId) {
        return REWARD_DETAIL + (rewardId != null ? rewardId : "");
    }
}
