/*
 * Builds this AlertDialog subclass through a nested builder that stores the title, the message and
 * two button texts with their listeners. When create is called, the builder applies only the
 * values that were set.
 */
package com.yixia.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认提示窗：标题或提示文字，加取消、确定两个按钮。按钮的监听负责关闭窗口
 */
public class ConfirmDialog extends AlertDialog {

    protected ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * 按顺序设置内容，create()时生成窗口
     */
    public static class AlertDialogBuilder {

        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the current fields, so one builder can produce
         * several, and nothing is shown until the caller shows it.
         */
        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            // A null title or message leaves that part unset instead of blank.
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // A button is added only when its text is non-null; its listener may still be null.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
