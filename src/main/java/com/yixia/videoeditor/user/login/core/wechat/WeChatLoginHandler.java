/*
 * Runs a WeChat login in two stages. The constructor creates the WeChat API handle and a chain of
 * a WeChatLoginChain followed by a WeChatAuthHandler; setCallback stores the result callback and
 * starts that chain. The login itself finishes in the broadcast receiver returned by
 * getReceiver(). The receiver must be registered with getIntentFilter() for it to be reached. A
 * status 1 broadcast sends the code it carries to loginApi.loginByWeixin with the stored callback,
 * and status -1 reports a cancellation to that callback.
 */
package com.yixia.videoeditor.user.login.core.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.bean.user.POUser;
import com.yixia.share.ShareConfig;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.chain.wechat.WeChatAuthHandler;
import com.yixia.videoeditor.user.login.chain.wechat.WeChatLoginChain;
import com.yixia.videoeditor.user.login.core.WeiXinloginReceiver;

import java.util.HashMap;

public class WeChatLoginHandler {

    private final IWXAPI wxApi;
    private final WeChatLoginChain loginChain;
    private LoginApi loginApi;
    private Activity activity;

    private Call<POUser> request;
    private ResultCallback<POUser> callback;

    public WeChatLoginHandler(LoginApi loginApi, Activity activity) {
        this.loginApi = loginApi;
        this.activity = activity;

        // 注册应用APPID
        wxApi = WXAPIFactory.createWXAPI(activity, ShareConfig.WEIXIN_APP_ID);
        
        // The chain runs WeChatLoginChain first and hands on to WeChatAuthHandler; both share the
        // same wxApi created above.
        loginChain = new WeChatLoginChain(wxApi, activity);
        loginChain.setNextHandler(new WeChatAuthHandler(wxApi));
    }


    private WeiXinloginReceiver loginReceiver = new WeiXinloginReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.yixia.videoeditor.broadcast.activity.login.weixin".equals(action)) {
                int status = intent.getIntExtra("status", 0);
                switch (status) {
                    case 1:
                        // A newer code replaces any login request still in flight, so only the
                        // latest one can reach the callback.
                        if (request != null) {
                            request.cancel();
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("code", intent.getStringExtra("code"));
                        //发起登录请求登录
                        if (loginApi != null && callback != null) {
                            // Without a callback (setCallback not yet called) or an API, the
                            // received code is dropped and nothing is reported.
                            request = loginApi.loginByWeixin(map);
                            request.enqueue(callback);
                        }
                        break;

                    // Cancellation becomes a failure with status -111. Any other status, including
                    // a missing extra (defaulting to 0), is ignored.
                    case -1:
                        if (callback != null) {
                            ApiException apiException = new ApiException("微信登录取消");
                            apiException.setStatus(-111);
                            callback.onFailed(apiException);
                        }
                        break;
                }
            }
        }
    };

    public BroadcastReceiver getReceiver() {
        return loginReceiver;
    }

    public void setCallback(ResultCallback<POUser> callback) {
        this.callback = callback;
        loginChain.setCallback(callback);
        // Starting the chain with null input begins a fresh attempt, so each call to setCallback
        // launches another login.
        loginChain.handle(null);
    }

    public IntentFilter getIntentFilter() {
        return loginReceiver.getIntentFilter();
    }
}
