/*
 * Asks LoginApi to send a bind captcha for the phone, type and reqid of a SendCaptchaInfo. Every
 * result goes to the one callback passed in at construction.
 */
package com.yixia.videoeditor.user.login.core.captcha;

import android.app.Activity;

import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.bean.SendCaptchaInfo;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * 绑定手机页发送验证码。同时只有一个请求，再次发送时取消上一个
 */
public class BindPhonePresenter {

    private final LoginApi loginApi;
    private final Activity activity;
    private final ResultCallback<String> callback;
    private Call<String> request;

    public BindPhonePresenter(LoginApi loginApi, Activity activity, ResultCallback<String> callback) {
        this.loginApi = loginApi;
        this.activity = activity;
        this.callback = callback;
    }

    public void sendCaptcha(SendCaptchaInfo info) {
        // A null api or info, or a finishing activity, returns without sending or calling back.
        if (loginApi == null || info == null || activity.isFinishing()) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        request = loginApi.sendBindCaptcha(info.getPhone(), info.getType(), info.getReqid());
        request.enqueue(callback);
    }
}
