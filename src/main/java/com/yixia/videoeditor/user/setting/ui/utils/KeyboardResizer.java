package com.yixia.videoeditor.user.setting.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * @说明：键盘弹出时调整页面高度
 */
public class KeyboardResizer {
    /**
     * The new instance is kept alive only by the layout listener it registers, so nothing needs to
     * hold on to it.
     */
    public static void attach(Activity activity) {
        new KeyboardResizer(activity);
    }

    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastVisibleHeight;

    /**
     * The first child of android.R.id.content must have FrameLayout.LayoutParams, or the cast
     * below throws.
     */
    private KeyboardResizer(Activity activity) {
        // content 表示的是整个Activity页面
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        };
        // 添加布局事件回调监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resize() {
        // 获取当前可见的矩形区域的高度
        int visibleHeight = getVisibleHeight();
        // The listener fires on every layout pass. This guard means requestLayout runs only when
        // the visible height changes, which stops a layout loop.
        if (visibleHeight != lastVisibleHeight) {
            // 获取根控件的高度，getRootView()可以返回这个Activity的根视图
            int rootHeight = contentView.getRootView().getHeight();
            int heightDelta = rootHeight - visibleHeight;
            // A drop of more than a quarter of the root height counts as the keyboard being open.
            // Example: root 1920 and visible 1000 give delta 920 > 480, so height becomes 1000. A
            // drop of 300 is treated as closed, and height goes back to 1920.
            if (heightDelta > rootHeight / 4) {
                contentParams.height = rootHeight - heightDelta;
            } else {
                contentParams.height = rootHeight;
            }
            contentView.requestLayout();    // 通知更新布局
            lastVisibleHeight = visibleHeight;  // 记录当前这次可见区域的高度
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }
}
