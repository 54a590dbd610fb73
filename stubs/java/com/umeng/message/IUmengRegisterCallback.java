package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK, which cannot be had here: the answer to PushAgent.register.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
