// Stand-in for the QQ SDK (com.tencent.tauth), which cannot be had here. There is no QQ app on this
// machine: a sign-in answers as a user who cancels, unless a test calls setLoginResult with the
// answer (a JSONObject with openid and access_token) it wants.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {

    private static JSONObject loginResult;

    private Tencent() {
    }

    public static void setLoginResult(JSONObject result) {
        loginResult = result;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * The real SDK opens the QQ app and answers in onActivityResultData; here the answer comes at
     * once.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            if (loginResult != null) {
                listener.onComplete(loginResult);
            } else {
                listener.onCancel();
            }
        }
        return 0;
    }

    /**
     * Passes a result of the QQ app to the listener. Nothing comes back from a QQ app here, so a
     * result that reaches this is a cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null && (requestCode == 11101 || requestCode == 10102)) {
            listener.onCancel();
            return true;
        }
        return false;
    }
}
