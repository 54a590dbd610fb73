/*
 * Shows toasts from a string or a string resource through static helpers. Every path that can show
 * a toast ends in show, which silently drops a null context and empty text. The overloads that
 * take a Context fall back to the application context when that argument is null.
 */
package com.yixia.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.yixia.base.BaseApp;

/**
 * 提示信息。没有Context时使用应用的Context，空文字不提示
 */
public class ToastUtils {

    public static void showToast(String message) {
        show(BaseApp.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the resource only when the application context exists, because getString needs a
     * context and show's own null check comes too late for that.
     */
    public static void showToast(int resId) {
        Context context = BaseApp.getAppContext();
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Delegates to showMessage, so a null context here also falls back to the application context.
     */
    public static void showToast(Context context, int resId) {
        showMessage(context, resId);
    }

    public static void showLongToast(String message) {
        show(BaseApp.getAppContext(), message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        Context ctx = context != null ? context : BaseApp.getAppContext();
        if (ctx != null) {
            show(ctx, ctx.getString(resId), Toast.LENGTH_LONG);
        }
    }

    public static void showMessage(Context context, String message) {
        show(context != null ? context : BaseApp.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        Context ctx = context != null ? context : BaseApp.getAppContext();
        if (ctx != null) {
            show(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    private static void show(Context context, String message, int duration) {
        // A missing context, or null or empty text, ends the call here, so callers need no checks
        // of their own.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is always built on the application context, not the context that was passed
        // in, whatever kind the caller gave.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
