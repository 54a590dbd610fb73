/*
 * Two entry points share startView: openInnerUrl sends http and https links to the app's web page
 * through YxRouter and other schemes to the system, while openOuterUrl always goes to the system.
 * A null context or empty url does nothing.
 */
package com.yixia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;

/**
 * 打开链接：内链在应用内打开(网页用应用的网页页面，其他协议交给系统按链接打开)，外链交给系统浏览器
 */
public class UrlJumpUtils {

    public static void openInnerUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            new YxRouter().createRouterService(context, WebRouterApi.class).goWebView(url);
        } else {
            startView(context, url);
        }
    }

    public static void openOuterUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        startView(context, url);
    }

    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有能打开该链接的应用
        }
    }
}
