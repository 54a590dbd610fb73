/*
 * Tells the caller whether an unlike action succeeded or failed.
 */
package com.yixia.feedclick.callback;

/**
 * 取消喜欢回调
 */

public interface UnlikeCallback {

    void onSuccess();

    void onFailure();
}
