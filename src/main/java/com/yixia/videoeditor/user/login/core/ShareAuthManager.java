/*
 * Process-wide singleton that starts Weibo SSO authorization for LoginFlow. Each authorize call
 * builds a fresh SsoHandler from the Weibo app key, the redirect URL and the scope constants, and
 * keeps it in the public ssoHandler field.
 */
package com.yixia.videoeditor.user.login.core;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.yixia.share.ShareConstants;

/**
 * 微博授权。授权页面的 onActivityResult 要交给 ssoHandler.authorizeCallBack
 */
public class ShareAuthManager {

    private static final String REDIRECT_URL = "http://www.videomaker.example";
    private static final String SCOPE = "follow_app_official_microblog";

    private static ShareAuthManager instance;

    /**
     * 最近一次授权用的 handler，没有授权过时为 null
     */
    public SsoHandler ssoHandler;

    public static synchronized ShareAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareAuthManager();
        }
        return instance;
    }

    private ShareAuthManager() {
    }

    /**
     * 打开微博授权，结果交给 listener
     */
    public void authorize(Activity activity, WeiboAuthListener listener) {
        // The handler is replaced on every call, so the page must forward its activity result to
        // the handler of the latest authorization.
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, ShareConstants.WEIBO_APP_KEY, REDIRECT_URL, SCOPE));
        ssoHandler.authorize(listener);
    }
}
