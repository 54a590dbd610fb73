/*
 * Wraps an Android Dialog whose content is one inflated layout, built with the given theme.
 * create() builds the dialog and its view once, so callers can reach views through
 * getContentView() before show(). show() calls create() itself, so it also works on its own.
 * dismiss() and isShowing() handle a dialog that was never created.
 */
package com.yixia.video.videoeditor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 以给定布局为内容的通用弹窗。create() 建好弹窗后用 getContentView() 找布局里的视图、设置点击，
 * 再 show()。
 */
public class CommonDialog {
    private final Context context;
    private final int themeResId;
    private final int layoutId;
    private Dialog dialog;
    private View contentView;

    public CommonDialog(Context context, @StyleRes int themeResId, @LayoutRes int layoutId) {
        this.context = context;
        this.themeResId = themeResId;
        this.layoutId = layoutId;
    }

    /**
     * 按主题建弹窗，填充布局设为内容，返回自身
     */
    public CommonDialog create() {
        // The null check makes create idempotent: later calls, including the one inside show, keep
        // the same Dialog and content view, so views set up earlier stay in place.
        if (dialog == null) {
            dialog = new Dialog(context, themeResId);
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(contentView);
        }
        return this;
    }

    public View getContentView() {
        // Null until create or show has run.
        return contentView;
    }

    public void show() {
        create();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
