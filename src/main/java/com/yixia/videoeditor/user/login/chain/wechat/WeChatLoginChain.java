/*
 * Sits in front of WeChatAuthHandler. handle first drops the request if the activity is finishing.
 * It then reports failure through the callback when there is no IWXAPI or WeChat is not installed,
 * and otherwise forwards the same request object to the next handler. The callback and next
 * handler are set after construction, and either may stay null; a null callback makes the failure
 * silent and a null next handler makes success do nothing.
 */
package com.yixia.videoeditor.user.login.chain.wechat;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.user.POUser;

/**
 * 微信登录的第一步：检查微信是否安装，装了才交给下一步（发起授权）。
 * 未安装时回调失败，状态 -111
 */
public class WeChatLoginChain {

    private final IWXAPI wxApi;
    private final Activity activity;
    private WeChatAuthHandler nextHandler;
    private ResultCallback<POUser> callback;

    public WeChatLoginChain(IWXAPI wxApi, Activity activity) {
        this.wxApi = wxApi;
        this.activity = activity;
    }

    public void setNextHandler(WeChatAuthHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public void setCallback(ResultCallback<POUser> callback) {
        this.callback = callback;
    }

    public void handle(Object request) {
        if (activity.isFinishing()) {
            return;
        }
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            if (callback != null) {
                callback.onFailed(new ApiException(-111, "未安装微信"));
            }
            return;
        }
        if (nextHandler != null) {
            nextHandler.handle(request);
        }
    }
}
