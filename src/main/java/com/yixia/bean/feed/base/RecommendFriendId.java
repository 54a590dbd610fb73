package com.yixia.bean.feed.base;

/**
 * 推荐好友页的全局标记
 */
public class RecommendFriendId {

    /**
     * 已经弹过绑定手机号的提示时为 true
     */
    public static boolean isShowBindPhone;
}
