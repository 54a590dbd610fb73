/*
 * A PopupWindow created only through its nested builder. The builder inflates a layout, applies
 * size, animation style, outside-touch behaviour and a transparent background, then lets a binder
 * fill the inflated view. showAsDropDown sets the host Activity window's alpha to the configured
 * value, and dismiss sets it back to 1. The window alpha changes only when the popup's context is
 * an Activity.
 */
package com.yixia.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 分享后的提示条。由SharePopupBuilder生成：布局、大小、动画、显示时页面的透明度、点外部是否关闭，
 * 视图由PopupViewBinder填内容
 */
public class SharePopup extends PopupWindow {

    private Context context;
    /**
     * Window alpha used while the popup is shown; create copies it from the builder.
     */
    private float backgroundAlpha = 1f;

    private SharePopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The dimming is tied to this show call; other inherited show methods leave the window
        // alpha unchanged.
        super.showAsDropDown(anchor, xoff, yoff);
        setWindowAlpha(backgroundAlpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets to 1, not to whatever alpha the window had before showing.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Skips setAttributes when the alpha already matches.
        if (params.alpha != alpha) {
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    /**
     * 给提示条的视图填内容
     */
    public interface PopupViewBinder {
        /**
         * @param view     提示条的根视图
         * @param position 固定为0
         */
        void bindView(View view, int position);
    }

    public static class SharePopupBuilder {

        private Context context;
        private int layoutId;
        /**
         * Passed straight to the PopupWindow constructor; width and height both default to 0.
         */
        private int width;
        private int height;
        /**
         * A value of -1 keeps PopupWindow's default animation style.
         */
        private int animationStyle = -1;
        private float backgroundAlpha = 1f;
        private boolean outsideTouchable = true;
        private PopupViewBinder viewBinder;

        public SharePopupBuilder(Context context) {
            this.context = context;
        }

        public SharePopupBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public SharePopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SharePopupBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * 显示期间页面的透明度，1为不变
         */
        public SharePopupBuilder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public SharePopupBuilder setViewBinder(PopupViewBinder viewBinder) {
            this.viewBinder = viewBinder;
            return this;
        }

        public SharePopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public SharePopup create() {
            // Inflated without a parent, so the root's XML layout params are not applied; the
            // popup's size comes from setSize.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            SharePopup popup = new SharePopup(context, view, width, height);
            popup.backgroundAlpha = backgroundAlpha;
            if (animationStyle != -1) {
                popup.setAnimationStyle(animationStyle);
            }
            popup.setOutsideTouchable(outsideTouchable);
            // The same flag sets focusability, so a popup that ignores outside touches is also not
            // focusable.
            popup.setFocusable(outsideTouchable);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            if (viewBinder != null) {
                // The view is bound after the popup is configured, with the position fixed at 0.
                viewBinder.bindView(view, 0);
            }
            return popup;
        }
    }
}
