/*
 * Requests a login captcha for the phone of a SendCaptchaNewInfo through LoginApi. Every response
 * goes to the callback fixed at construction, and each send cancels the request before it.
 */
package com.yixia.videoeditor.user.login.core.captcha;

import android.app.Activity;

import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.bean.SendCaptchaNewInfo;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * 发送登录验证码。同时只有一个请求，再次发送时取消上一个
 */
public class CaptchaSender {

    private final LoginApi loginApi;
    private final Activity activity;
    private final ResultCallback<String> callback;
    private Call<String> request;

    public CaptchaSender(LoginApi loginApi, Activity activity, ResultCallback<String> callback) {
        this.loginApi = loginApi;
        this.activity = activity;
        this.callback = callback;
    }

    public void send(SendCaptchaNewInfo info) {
        // Returns silently on a null api or info, or when the activity is finishing.
        if (loginApi == null || info == null || activity.isFinishing()) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        request = loginApi.sendCaptcha(info.getPhone());
        request.enqueue(callback);
    }
}
