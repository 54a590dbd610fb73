// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here. There is no WeChat app
// on this machine: the API reports it as not installed and sends nothing, unless a test calls
// setAppInstalled(true); the answer of the WeChat app (the broadcast
// "com.yixia.videoeditor.broadcast.activity.login.weixin" with status and code) is then the test's
// to send.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

    private static boolean appInstalled;

    /**
     * The requests sent through sendReq while the app counted as installed, oldest first.
     */
    public static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    public static void setAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!appInstalled || req == null) {
                    return false;
                }
                synchronized (SENT) {
                    SENT.add(req);
                }
                return true;
            }
        };
    }
}
