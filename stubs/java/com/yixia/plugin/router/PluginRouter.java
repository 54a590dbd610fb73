/*
 * Stand-in for the record plugin host's router (com.yixia.plugin), a separate program that cannot
 * be had here. It reports "not ready" until a test calls setReady(true); then it opens the
 * plugin's pages by their class names like any other activity.
 */
package com.yixia.plugin.router;

import android.content.Context;
import android.content.Intent;

import com.yixia.provider.basebridge.router.RouterBridge;

public class PluginRouter implements RouterBridge {

    private static boolean ready;
    private static Callback callback;

    /**
     * For tests: marks the plugin installed (or not) and tells the registered callback.
     */
    public static void setReady(boolean isReady) {
        ready = isReady;
        if (callback != null) {
            callback.refreshShareDock();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public Intent createIntent(String pluginPackage, String className) {
        Intent intent = new Intent();
        intent.setClassName(pluginPackage, className);
        return intent;
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setCallback(Callback cb) {
        callback = cb;
    }
}
