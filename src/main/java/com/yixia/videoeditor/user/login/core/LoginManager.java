/*
 * Singleton implementation of LoginChecker whose login state comes only from AccountManager.
 * checkLogin and checkUserState return true when the user may proceed. Otherwise they may open a
 * page through YxRouter, and only for a non-null context: checkLogin opens the login page and
 * checkUserState the bind-phone page.
 */
package com.yixia.videoeditor.user.login.core;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.base.BaseApp;
import com.yixia.base.account.AccountManager;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.bridge.router.RouterRoutes;
import com.yixia.router.router.YxRouter;

import java.util.regex.Pattern;

/**
 * 登录状态检测：状态来自 AccountManager，未登录时打开登录页，未绑定手机时打开绑定手机页。
 */
public class LoginManager implements LoginChecker {

    /**
     * 11 位、1 开头的手机号
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static LoginChecker getLoginChecker() {
        return getInstance();
    }

    private LoginManager() {
    }

    /**
     * 已登录返回true；未登录时打开登录页并返回false
     */
    @Override
    public boolean checkLogin(Context context) {
        if (isLoggedIn(context)) {
            return true;
        }
        // With a null context no page is opened, but the answer is still false; the loginShowing
        // flag is set before routing.
        if (context != null) {
            if (BaseApp.getInstance() != null) {
                BaseApp.getInstance().setLoginShowing(true);
            }
            new YxRouter().createRouterService(context, RouterRoutes.class).openLogin();
        }
        return false;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return AccountManager.getInstance().isLogin();
    }

    /**
     * 当前用户已绑定手机号
     */
    public boolean isPhoneBound(Context context) {
        POUser user = AccountManager.getInstance().getCurrentUser();
        return user != null && !TextUtils.isEmpty(user.getPhone());
    }

    /**
     * 已登录的用户还需绑定手机号才能发言；未绑定时打开绑定手机页并返回false
     */
    public boolean checkUserState(Context context) {
        // A logged-out user gets false here with no page opened, unlike in checkLogin.
        if (!isLoggedIn(context)) {
            return false;
        }
        if (isPhoneBound(context)) {
            return true;
        }
        if (context != null) {
            new YxRouter().createRouterService(context, RouterRoutes.class).openBindPhone(0);
        }
        return false;
    }

    public boolean isValidPhone(String phone) {
        // Example: "12345678901" matches; ten digits, a leading 2 or a "+86" prefix do not, and
        // null gives false.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }
}
