package com.yixia.feedclick.callback;

/**
 * 关注后的回调
 */

public interface FollowCallback {

    /** 关注成功后的回调 */
    void onFollowed(String smid);

}
