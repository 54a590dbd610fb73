/*
 * Watches window layout passes to report soft keyboard visibility and the height lost from the
 * visible area. The constructor registers a global layout listener on the activity's content view.
 * It ties that listener's lifetime to the given root view: the listener is registered again on
 * attach and removed on detach. On each layout pass, the code measures the root view's visible
 * window frame. Only when that height has changed since the last pass does it call both listener
 * callbacks.
 */
package com.yixia.video.videoeditor.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Class Note:
 * <p>
 * 监听软键盘显示隐藏及可见区域高度变化
 */

public class SoftKeyboardHelper {
    private int lastVisibleHeight;
    private int keyboardOffset = -1;
    private OnKeyboardChangeListener listener;
    private FrameLayout contentView;
    private View rootView;

    public SoftKeyboardHelper(final Activity activity, ViewGroup rootView, OnKeyboardChangeListener listener) {
        this.listener = listener;
        this.contentView = activity.findViewById(android.R.id.content);
        this.rootView = rootView;
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        dispatchLayoutChange(activity);
                    }
                };
        this.contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                // Removing before adding keeps a repeated attach from registering the same
                // listener twice.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    private void dispatchLayoutChange(Context ctx) {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always reports.
        if (visibleHeight != lastVisibleHeight) {
            int height = rootView.getRootView().getHeight();
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            // The keyboard height is the full root view height minus the visible frame height, in
            // pixels, and more than 200 counts as shown. Example: a 1920 px root with a 1100 px
            // visible frame gives 820, which is reported as shown with 820.
            int keybordHeight = rootView.getRootView().getHeight() - (rect.bottom - rect.top);
            if (keybordHeight > 200) {
                //软键盘显示，键盘高度keybordHeight
                listener.onKeyboardToggled(true, keybordHeight);
            } else {
                //软键盘隐藏
                listener.onKeyboardToggled(false, keybordHeight);
            }
            if (keyboardOffset == -1) {
                boolean isNavigationHiden = visibleHeight >= height;
                keyboardOffset = isNavigationHiden ? 0 : 75;
            }
            // This value equals the keyboard height above. Here, however, any positive difference
            // reports isShown true, even one below the 200 px threshold.
            int heightDifference = height - visibleHeight;
            if (heightDifference > 0) {
                if (listener != null) {
                    listener.onLayoutHeightChanged(true, heightDifference);
                }
            } else {
                if (listener != null) {
                    listener.onLayoutHeightChanged(false, heightDifference);
                }
            }
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }


    public interface OnKeyboardChangeListener {
        void onLayoutHeightChanged(boolean isShown, int heightDiff);

        void onKeyboardToggled(boolean isVisible, int keyboardSize);
    }
}
