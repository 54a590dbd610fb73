package com.yixia.push.service;

import android.os.Build;
import android.text.TextUtils;

import com.yixia.base.utils.DeviceUtils;

import java.lang.reflect.Method;

/**
 * Which phone maker's push channel the ROM has: Xiaomi's MIUI, Huawei's EMUI or Meizu's Flyme.
 */
public class PushVendor {

    public static boolean isMiui() {
        return DeviceUtils.isMIUI();
    }

    /**
     * EMUI sets the system property ro.build.version.emui.
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /**
     * Flyme names itself in the build's display id, e.g. "Flyme 6.3.0.0A".
     */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
