package com.yixia.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * The build's configuration: values given as meta-data of the application in the manifest
 * (service keys such as "UMENG_PUSH_SECRET", "CONF_MIPUSH_APP_ID", page addresses such as
 * "APP_INFO_URL", and switches such as "isSchool" for the school edition).
 */
public class DeviceConfig {

    private static Bundle metaData;

    private static Bundle getMetaData() {
        if (metaData == null) {
            Bundle data = null;
            try {
                Context context = BaseApp.getAppContext();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                data = info.metaData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            metaData = data != null ? data : new Bundle();
        }
        return metaData;
    }

    /**
     * The value as text, or "" when the manifest has none.
     */
    public static String getConfig(String key) {
        Object value = getMetaData().get(key);
        return value != null ? String.valueOf(value) : "";
    }

    /**
     * A switch given as true/false (or as the text "true"/"false").
     */
    public static boolean getBoolean(String key, boolean defValue) {
        Object value = getMetaData().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            return Boolean.parseBoolean(String.valueOf(value));
        }
        return defValue;
    }

    /**
     * The school edition reads user feeds from its own endpoint.
     */
    public static boolean useAltFeedApi() {
        return getBoolean("isSchool", false);
    }

    /**
     * Builds without Weibo offer no Weibo binding.
     */
    public static boolean isWeiboDisabled() {
        return getBoolean("isWeiboDisabled", false);
    }

    /**
     * Restricted builds skip optional server settings such as the chat push switch.
     */
    public static boolean isRestricted() {
        return getBoolean("isRestricted", false);
    }

    /**
     * Whether the device takes the loading shimmer's tuned animation (API 18 and up).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
