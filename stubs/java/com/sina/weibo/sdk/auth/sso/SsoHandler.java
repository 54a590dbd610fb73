// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had here. There is no Weibo app on
// this machine: it reports the app as not installed and a sign-in answers as a user who cancels,
// unless a test calls setAuthResult with the answer ("uid", "access_token") it wants.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private static Bundle authResult;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public static void setAuthResult(Bundle result) {
        authResult = result;
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    /**
     * The real SDK opens the Weibo app (request code 32973) and answers in authorizeCallBack; here
     * the answer comes at once.
     */
    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        if (authResult != null) {
            listener.onComplete(new Bundle(authResult));
        } else {
            listener.onCancel();
        }
    }

    /**
     * Passes a result of the Weibo app to the listener. Nothing comes back from a Weibo app here,
     * so a result that reaches this is a cancel.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == 32973 && listener != null) {
            WeiboAuthListener l = listener;
            listener = null;
            l.onCancel();
        }
    }
}
