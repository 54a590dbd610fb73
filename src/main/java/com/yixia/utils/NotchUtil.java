/*
 * Caches a notch flag computed by init from the system status bar height; hasNotch stays false
 * until init runs, and also when the app context or the system dimen is missing.
 */
package com.yixia.utils;

import android.content.Context;
import android.content.res.Resources;

import com.yixia.base.BaseApp;

/**
 * 屏幕顶部是否有刘海。刘海屏的状态栏比普通的24dp高，以此判断
 */
public class NotchUtil {

    private static final int NORMAL_STATUS_BAR_DP = 24;

    private static boolean hasNotch;

    /**
     * 读取状态栏高度，之后hasNotch才有结果
     */
    public static void init() {
        Context context = BaseApp.getAppContext();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = resources.getDimensionPixelSize(id);
            // Example: at density 3, 24dp is 72 px, so a 96 px status bar counts as a notch and a
            // 72 px one does not.
            hasNotch = height > dip2px(context, NORMAL_STATUS_BAR_DP);
        }
    }

    public static boolean hasNotch() {
        return hasNotch;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
