package com.yixia.base.net.params;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.yixia.base.BaseApp;
import com.yixia.base.account.AccountManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters sent with every request (and appended to play addresses): platform, system
 * version, device model, app version, device id and, when a user is logged in, the user's token,
 * by which the server knows who is asking.
 */
public class CommonParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Fills the parameters from the device and the current account; values that cannot be read
     * are left out.
     */
    public void build() {
        params.clear();
        put("os", "android");
        put("os_version", Build.VERSION.RELEASE);
        put("model", Build.MODEL);
        Context context = BaseApp.getAppContext();
        if (context != null) {
            try {
                put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
            }
            put("udid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        String token = AccountManager.getInstance().getToken();
        if (token != null && token.length() > 0) {
            put("token", token);
        }
    }

    private void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
