/*
 * Reports soft-keyboard show and hide for an Activity by watching the height of the decor view's
 * visible display frame on each global layout pass. watch creates a watcher and then sets its
 * listener. The layout listener is added in the constructor, and nothing here removes it.
 */
package com.yixia.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private View rootView;
    private SoftKeyboardListener listener;
    /**
     * 0 means no baseline yet; the first layout pass only stores the height.
     */
    int lastDisplayHeight;

    public SoftKeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.height();
                System.out.println("" + displayHeight);
                if (lastDisplayHeight == 0) {
                    lastDisplayHeight = displayHeight;
                    return;
                }
                if (lastDisplayHeight != displayHeight) {
                    // Only moves of more than 200 px count, and only they update the baseline, so
                    // smaller changes are measured against the old value. Example: baseline 1920
                    // and frame 1100 give onKeyboardShown(820) and a baseline of 1100; a later
                    // frame of 1920 gives onKeyboardHidden(820).
                    if (lastDisplayHeight - displayHeight > 200) {
                        //说明键盘是弹出状态
                        if (listener != null) {
                            listener.onKeyboardShown(lastDisplayHeight - displayHeight);
                        }
                        lastDisplayHeight = displayHeight;
                    } else if (displayHeight - lastDisplayHeight > 200) {
                        //说明键盘是收起状态
                        if (listener != null) {
                            listener.onKeyboardHidden(displayHeight - lastDisplayHeight);
                        }
                        lastDisplayHeight = displayHeight;
                    }
                }
            }
        });
    }

    /**
     * Private; watch sets it right after construction, and callbacks check for null until then.
     */
    private void setListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 给Activity添加键盘监听
     */
    public static void watch(Activity context, SoftKeyboardListener listener) {
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(context);
        softKeyboardWatcher.setListener(listener);
    }

    public interface SoftKeyboardListener {
        /**
         * 键盘已经弹出时回调
         *
         * @param keyboardHeight 弹出高度
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 键盘已收起时回调
         *
         * @param keyboardHeight 收起高度
         */
        void onKeyboardHidden(int keyboardHeight);
    }

}
