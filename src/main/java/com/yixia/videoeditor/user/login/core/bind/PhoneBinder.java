/*
 * Sends the bind-phone request through LoginApi with the phone and captcha of a
 * BindPhoneInputInfo. The result goes to the callback given at construction, and starting a new
 * bind cancels the previous request.
 */
package com.yixia.videoeditor.user.login.core.bind;

import android.app.Activity;

import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.bean.BindPhoneInputInfo;
import com.yixia.videoeditor.user.login.api.LoginApi;

/**
 * 当前用户绑定手机号。getInputInfo 是最近一次提交的号码和验证码
 */
public class PhoneBinder {

    private final LoginApi loginApi;
    private final Activity activity;
    private final ResultCallback<String> callback;
    private BindPhoneInputInfo inputInfo;
    private Call<String> request;

    public PhoneBinder(LoginApi loginApi, Activity activity, ResultCallback<String> callback) {
        this.loginApi = loginApi;
        this.activity = activity;
        this.callback = callback;
    }

    public void bind(BindPhoneInputInfo info) {
        // A null api or input, or a finishing activity, ends the call silently and never calls
        // back.
        if (loginApi == null || info == null || activity.isFinishing()) {
            return;
        }
        // Stored before sending, so getInputInfo reflects this attempt even if the request later
        // fails or is cancelled.
        inputInfo = info;
        if (request != null) {
            request.cancel();
        }
        request = loginApi.bindPhone(info.getPhone(), info.getCaptcha());
        request.enqueue(callback);
    }

    public BindPhoneInputInfo getInputInfo() {
        return inputInfo;
    }
}
