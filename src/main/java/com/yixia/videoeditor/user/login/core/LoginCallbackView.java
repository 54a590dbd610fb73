package com.yixia.videoeditor.user.login.core;

import com.yixia.bean.user.POUser;

/**
 * LoginFlow 的结果由页面实现
 */
public interface LoginCallbackView {

    void onLoginSuccess(POUser user);

    /**
     * @param operateCode 登录方式（LoginFlow.login 的 mode）
     */
    void onLoginFailed(int operateCode);

    void onLoginStart();

    void onLoginCancel();

    void onLoginMessage(String message);

    void onLoginError(int resId);

    /**
     * 当前用户的资料变了（例如绑定了微博）
     *
     * @param type 变化的类型
     */
    void onUserChanged(int type, POUser user);
}
