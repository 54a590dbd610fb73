/*
 * Converts density-independent pixels to whole pixels using the display density, rounding to the
 * nearest pixel; for example, 3 dp at density 2.75 gives 8.25 + 0.5, which truncates to 8.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins;

import android.content.Context;

/**
 * 指示器用的尺寸换算
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
