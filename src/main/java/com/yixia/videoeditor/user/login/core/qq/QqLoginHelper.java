/*
 * Creates a Tencent instance in the constructor. login stores the callback and opens QQ
 * authorization with the shared uiListener. Its onComplete reads openid and access_token from the
 * JSON response and enqueues LoginApi.loginByQq with that same callback. An authorization failure
 * and a cancel both reach the callback through fail as an ApiException with status -111.
 */
package com.yixia.videoeditor.user.login.core.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.POUser;
import com.yixia.videoeditor.user.login.api.LoginApi;

import org.json.JSONObject;

/**
 * QQ 登录：QQ 授权得到 openid 和 access_token 后向服务器登录。
 * 授权页的 onActivityResult 要交给 Tencent.onActivityResultData(…, getUiListener())
 */
public class QqLoginHelper {

    private static final String QQ_APP_ID = "";
    private static final String SCOPE = "get_user_info";

    private final LoginApi loginApi;
    private final Activity activity;
    private final Tencent tencent;
    private ResultCallback<POUser> callback;
    private Call<POUser> request;

    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            String openid = null;
            String token = null;
            if (response instanceof JSONObject) {
                // optString with a null fallback yields null for a missing key, so one check
                // covers both an absent and an empty openid; a missing token is passed on as null.
                openid = ((JSONObject) response).optString("openid", null);
                token = ((JSONObject) response).optString("access_token", null);
            }
            if (openid == null || openid.length() == 0) {
                fail("QQ授权失败");
                return;
            }
            if (request != null) {
                request.cancel();
            }
            // Without a callback stored by login, no server request is made, since its result
            // would have no receiver.
            if (callback != null) {
                request = loginApi.loginByQq(openid, token);
                request.enqueue(callback);
            }
        }

        @Override
        public void onCancel() {
            fail("QQ登录取消");
        }
    };

    public QqLoginHelper(LoginApi loginApi, Activity activity) {
        this.loginApi = loginApi;
        this.activity = activity;
        tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
    }

    /**
     * The callback is set before authorization starts because uiListener reads it when QQ answers.
     */
    public void login(ResultCallback<POUser> callback) {
        this.callback = callback;
        tencent.login(activity, SCOPE, uiListener);
    }

    public IUiListener getUiListener() {
        return uiListener;
    }

    /**
     * 状态 -111：用户取消，登录页只关闭跳转提示
     */
    private void fail(String message) {
        if (callback != null) {
            callback.onFailed(new ApiException(-111, message));
        }
    }
}
