package com.yixia.bridge.login;

import android.content.Context;

/**
 * 登录检测
 */
public interface LoginChecker {
    /**
     * 已登录返回true；未登录时打开登录页并返回false
     */
    boolean checkLogin(Context context);

    /**
     * 只判断是否已登录，不打开登录页
     */
    boolean isLoggedIn(Context context);
}
