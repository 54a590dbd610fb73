/*
 * Builds a WeChat SDK authorization request for the user-info scope and sends it through the given
 * IWXAPI. The state string is "login" followed by the current time in milliseconds.
 */
package com.yixia.videoeditor.user.login.chain.wechat;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信登录的授权一步：向微信发起授权，结果由 WeiXinloginReceiver 以广播收到
 */
public class WeChatAuthHandler {

    private final IWXAPI wxApi;

    public WeChatAuthHandler(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }

    public void handle(Object request) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login" + System.currentTimeMillis();
        wxApi.sendReq(req);
    }
}
