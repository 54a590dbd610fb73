package com.yixia.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewVisibilityUtils {

    /**
     * 计算view可见百分比
     * @param view
     * @return
     */
    public static float getVisiblePercent(View view) {
        // Returns a percentage from 0 to 100, not a fraction; a null view gives 0.
        float visiblePercent = 0.0f;
        boolean isVisible = true;
        if (view != null) {
            // rect.left > 0, view left is visible, 从左向右滑动百分比显示
            // rect.right <=view.getWidth(), view right is visible

            // view全部,两个条件都满足
            // view左边没可见区域，view左边消失 60%，可见40% rect.left=0.4*width ( w-rect.left) /w *100*/

            Rect rect = new Rect();
            isVisible = view.getLocalVisibleRect(rect);
            int vWidth = view.getWidth();
            // Left edge clipped: the share right of rect.left is visible, e.g. width 200, left 120
            // gives (200-120)*100/200 = 40. Integer arithmetic drops fractions.
            if (rect.left > 0) {
                visiblePercent = (vWidth - rect.left) * 100 / vWidth;

            }else if(rect.right > 0 && rect.right <= vWidth){// 右边不可见了
                if (rect.right == vWidth){// 全可见
                    visiblePercent = 100;
                }else{
                    visiblePercent = rect.right * 100 / vWidth;
                }

            }else{
                visiblePercent = 0.0f;
            }

            // getLocalVisibleRect returns false when no part of the view is on screen, and that
            // overrides any percentage computed above.
            if (!isVisible) {
                visiblePercent = 0.0f;
            }
        }
        return visiblePercent;
    }
}
