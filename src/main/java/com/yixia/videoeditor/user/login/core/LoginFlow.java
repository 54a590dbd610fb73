/*
 * Singleton that runs Weibo authorization through ShareAuthManager and writes the returned uid and
 * token onto the current AccountManager user. login reports start, cancel, failure and the final
 * result to the LoginCallbackView set through setLoginView. register records a login page, which
 * closeLoginPage finishes once authorization succeeds and the account is logged in. The page is
 * held through a WeakReference, so the singleton does not keep a destroyed Activity reachable.
 */
package com.yixia.videoeditor.user.login.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.yixia.base.account.AccountManager;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.PoSinaWeibo;

import java.lang.ref.WeakReference;

/**
 * 微博授权流程：授权成功后把微博账号记到当前用户上。
 * mode 0（分享登录）只保存授权，结果为 onLoginSuccess；mode 1（关联微博）同时标记用户已绑定微博，
 * 结果为 onUserChanged。
 */
public class LoginFlow {

    /**
     * onUserChanged 的类型：绑定了微博
     */
    public static final int TYPE_BIND_WEIBO = 3;

    private static LoginFlow instance;

    private LoginCallbackView loginView;
    private WeakReference<Activity> loginPage;

    public static synchronized LoginFlow getInstance(Context context) {
        if (instance == null) {
            instance = new LoginFlow();
        }
        return instance;
    }

    private LoginFlow() {
    }

    /**
     * 登录页登记在这里：别处授权成功、用户已登录时一并关闭它
     */
    public void register(Activity activity) {
        loginPage = new WeakReference<Activity>(activity);
    }

    public void setLoginView(LoginCallbackView loginView) {
        this.loginView = loginView;
    }

    public void login(Activity activity, final int mode) {
        // The view is captured when login starts, so a later setLoginView does not redirect the
        // results of an authorization already under way.
        final LoginCallbackView view = loginView;
        if (view != null) {
            view.onLoginStart();
        }
        ShareAuthManager.getInstance(activity).authorize(activity, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                String uid = values != null ? values.getString("uid") : null;
                String token = values != null ? values.getString("access_token") : null;
                POUser user = AccountManager.getInstance().getCurrentUser();
                // Authorization counts only with a uid, a token and an existing current user,
                // because the Weibo data is stored on that user. For example, a bundle without
                // access_token ends in onLoginMessage followed by onLoginFailed(mode).
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || user == null) {
                    if (view != null) {
                        view.onLoginMessage("微博授权失败");
                        view.onLoginFailed(mode);
                    }
                    return;
                }
                // An existing PoSinaWeibo is updated in place, so fields not set here keep their
                // values; the uid fills both the Weibo id and the user id.
                PoSinaWeibo weibo = user.getSinaWeibo() != null ? user.getSinaWeibo() : new PoSinaWeibo();
                weibo.setWeiboId(uid);
                weibo.setUserId(uid);
                weibo.setWeiboToken(token);
                user.setSinaWeibo(weibo);
                if (mode == 1) {
                    user.setBindSinaWeibo(1);
                }
                AccountManager.getInstance().saveUser(user);
                closeLoginPage();
                if (view == null) {
                    return;
                }
                if (mode == 1) {
                    view.onUserChanged(TYPE_BIND_WEIBO, user);
                } else {
                    view.onLoginSuccess(user);
                }
            }

            @Override
            public void onCancel() {
                if (view != null) {
                    view.onLoginCancel();
                    view.onLoginFailed(mode);
                }
            }
        });
    }

    private void closeLoginPage() {
        Activity page = loginPage != null ? loginPage.get() : null;
        // The reference is cleared even when the page is not finished, so each registration is
        // used at most once.
        loginPage = null;
        if (page != null && !page.isFinishing() && AccountManager.getInstance().isLogin()) {
            page.finish();
        }
    }
}
