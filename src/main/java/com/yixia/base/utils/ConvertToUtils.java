package com.yixia.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class ConvertToUtils {

    /**
     * dp to px with the given context's density, rounded to the nearest pixel.
     */
    public static int dipToPX(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp to px with the screen density, for callers without a context.
     */
    public static int dp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
