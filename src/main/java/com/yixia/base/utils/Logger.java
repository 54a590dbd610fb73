package com.yixia.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.yixia.base.BaseApp;

/**
 * 日志：android.util.Log 的包装，只在可调试的包里输出
 */
public class Logger {

    private static final String TAG = "Logger";

    private static Boolean isDebug;

    /**
     * True when the application is debuggable (android:debuggable). Read once from the
     * application info; false while there is no application context yet.
     */
    public static boolean getIsDebug() {
        if (isDebug == null) {
            Context context = BaseApp.getAppContext();
            if (context == null) {
                return false;
            }
            isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return isDebug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (getIsDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (getIsDebug()) {
            Log.e(TAG, String.valueOf(e), e);
        }
    }
}
