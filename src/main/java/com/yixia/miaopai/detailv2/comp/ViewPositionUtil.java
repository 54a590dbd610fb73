package com.yixia.miaopai.detailv2.comp;

import android.graphics.Rect;
import android.view.View;

/**
 * Where a view lies, as a Rect of its left, top, right and bottom.
 */
public class ViewPositionUtil {

    /**
     * The view's rectangle on the screen, used to open the image viewer from the spot the image
     * was shown.
     */
    public static Rect getViewRect(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    /**
     * The view's rectangle in its window, to compare with views laid out at the top of the same
     * window.
     */
    public static Rect getViewBounds(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }
}
