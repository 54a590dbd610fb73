/*
 * Tells the caller whether a like action succeeded or failed.
 */
package com.yixia.feedclick.callback;

/**
 * 用户喜欢后的回调接口
 */
public interface LikeCallback {

    void onSuccess();

    void onFailure();

}
