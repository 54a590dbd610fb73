/*
 * Keeps a static size unit equal to the screen width divided by divisor, set by
 * updateUnitFromScreen, and a scaled unit derived from it; both stay 0 until an update succeeds.
 */
package com.yixia.videoeditor.reward.size;

import android.content.Context;

import com.yixia.base.utils.DeviceUtils;

public class ScreenSizeHelper {

    public static int divisor = 2;

    public static int unit = 0;

    public static void updateUnitFromScreen(Context context) {
        try {
            // Integer division, so a width of 1080 with divisor 2 gives 540; any exception leaves
            // the previous unit unchanged.
            unit = DeviceUtils.getScreenWidth(context) / divisor;
        } catch (Exception e) {
        }
    }

    public static int getUnit() {
        return unit;
    }

    private static double scaledValue = 0;

    public static int getScaledUnit() {
        scaledValue = unit * 1.3387978142076502d;
        return Integer.valueOf((int) scaledValue);
    }

}
