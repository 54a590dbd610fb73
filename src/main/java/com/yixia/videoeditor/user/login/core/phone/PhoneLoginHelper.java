/*
 * Sends a phone-and-captcha login through LoginApi. Unlike the captcha senders, the result
 * callback is given on each call rather than at construction.
 */
package com.yixia.videoeditor.user.login.core.phone;

import android.app.Activity;

import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * 手机号 + 验证码登录。同时只有一个请求
 */
public class PhoneLoginHelper {

    private final LoginApi loginApi;
    private final Activity activity;
    private Call<POUser> request;

    public PhoneLoginHelper(LoginApi loginApi, Activity activity) {
        this.loginApi = loginApi;
        this.activity = activity;
    }

    public void login(PhoneInfoInput input, ResultCallback<POUser> callback) {
        // A null api or input, or a finishing activity, returns without calling the callback.
        if (loginApi == null || input == null || activity.isFinishing()) {
            return;
        }
        if (request != null) {
            // Cancelled before being replaced, so only the newest login stays tracked.
            request.cancel();
        }
        request = loginApi.loginByPhone(input.getPhone(), input.getCaptcha());
        request.enqueue(callback);
    }
}
