/*
 * Builds one SsoHandler in the constructor from the Weibo app key, redirect URL and scope, and
 * reuses it for every login. On success the uid and access_token go to LoginApi.loginByWeibo, and
 * its result is delivered to the caller's callback. A missing uid or a cancel reports an
 * ApiException with status -111 instead.
 */
package com.yixia.videoeditor.user.login.core.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.POUser;
import com.yixia.share.ShareConstants;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * 微博登录：微博授权得到 uid 和 access_token 后向服务器登录。
 * 授权页的 onActivityResult 要交给 getSsoHandler().authorizeCallBack
 */
public class WeiboLoginHelper {

    private static final String REDIRECT_URL = "http://www.videomaker.example";
    private static final String SCOPE = "follow_app_official_microblog";

    private final LoginApi loginApi;
    private final Activity activity;
    private final SsoHandler ssoHandler;
    private Call<POUser> request;

    public WeiboLoginHelper(LoginApi loginApi, Activity activity) {
        this.loginApi = loginApi;
        this.activity = activity;
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, ShareConstants.WEIBO_APP_KEY, REDIRECT_URL, SCOPE));
    }

    /**
     * @param mode 0 登录
     */
    public void login(int mode, final ResultCallback<POUser> callback) {
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                String uid = values != null ? values.getString("uid") : null;
                // Only uid is required; the token is read later and may be null when sent.
                if (uid == null || uid.length() == 0) {
                    if (callback != null) {
                        callback.onFailed(new ApiException(-111, "微博授权失败"));
                    }
                    return;
                }
                // Any earlier server login is cancelled even when no new one is sent below.
                if (request != null) {
                    request.cancel();
                }
                // The server login is skipped once the activity is finishing, and in that case the
                // callback hears nothing.
                if (callback != null && !activity.isFinishing()) {
                    request = loginApi.loginByWeibo(uid, values.getString("access_token"));
                    request.enqueue(callback);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onFailed(new ApiException(-111, "微博登录取消"));
                }
            }
        });
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }
}
