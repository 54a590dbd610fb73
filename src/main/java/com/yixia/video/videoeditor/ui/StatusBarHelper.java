/*
 * Singleton that sets the status bar color and system UI flags on an activity's window. Both
 * setters do nothing below API 23 or for a null activity, and both end with setSystemUiVisibility,
 * which replaces the whole flag set, so the later call wins.
 */
package com.yixia.video.videoeditor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容画到状态栏下面，状态栏改成给定的颜色，亮色时状态栏文字变深。
 * <p>
 * 需要 6.0 及以上（亮色状态栏从 6.0 开始才有），更低的版本不做处理。
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    private StatusBarHelper() {
    }

    /**
     * 是否支持沉浸式，页面据此决定要不要给状态栏占位视图设高度
     */
    public boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 透明状态栏的沉浸式
     */
    public void applyImmersive(Activity activity, boolean isLight) {
        applyImmersiveWithColor(activity, isLight, Color.TRANSPARENT);
    }

    /**
     * 沉浸式，状态栏为 color；isLight 为 true 时状态栏图标和文字用深色
     */
    public void applyImmersiveWithColor(Activity activity, boolean isLight, @ColorInt int color) {
        if (activity == null || !isImmersiveEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        // The bar color set below applies only with DRAWS_SYSTEM_BAR_BACKGROUNDS added and
        // TRANSLUCENT_STATUS cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // LAYOUT_FULLSCREEN lets content draw under the bar; LAYOUT_STABLE keeps the insets given
        // to the layout the same whether or not the system bars show.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 设置状态栏：immersive 为 true 时内容画到状态栏下面（深色图标，适合深色背景的页面），
     * 为 false 时内容从状态栏下方开始；两种情况状态栏都是 color。
     */
    public void setStatusBar(Activity activity, boolean immersive, @ColorInt int color) {
        if (activity == null || !isImmersiveEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so the non-immersive branch also clears any
        // LIGHT_STATUS_BAR set earlier; the immersive branch sets no light flag either.
        int flags = immersive ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_VISIBLE;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
