/*
 * Sets the third-party flag at construction so needsCompleteProfile can hold.
 */
package com.yixia.videoeditor.user.login.core;

/**
 * 第三方（微博）登录的回调
 */
public abstract class ThirdPartyLoginCallback extends LoginCallback {

    public ThirdPartyLoginCallback() {
        setThirdPartyLogin(true);
    }
}
