/*
 * Keeps the user last passed to onLoginSuccess and, when it is non-null, hands it to
 * AccountManager as the current and saved account. needsCompleteProfile combines that stored user
 * with the flag set through setThirdPartyLogin.
 */
package com.yixia.videoeditor.user.login.core;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.bean.user.POUser;

/**
 * 登录请求的回调：登录成功的用户成为当前用户并保存。
 * 页面在 onComplete 里调用 onLoginSuccess。
 */
public abstract class LoginCallback extends ResultCallback {

    private boolean thirdPartyLogin;

    /**
     * true: QQ、微信、微博登录；false: 手机验证码登录
     */
    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    private POUser user;

    public void onLoginSuccess(POUser user) throws Exception {
        this.user = user;
        if (user != null) {
            // The user becomes current before it is saved; a null user is still stored in the
            // field but leaves the account untouched.
            AccountManager.getInstance().setCurrentUser(user);
            AccountManager.getInstance().saveUser(user);
        }
    }

    /**
     * 第三方登录新注册的用户只有第三方的昵称、没有手机号，需要绑定手机并完善资料
     */
    protected boolean needsCompleteProfile() {
        return thirdPartyLogin && user != null && user.getIsFirstLogin() == 1;
    }
}
