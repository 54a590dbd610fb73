package com.yixia.plugin.router;

import android.content.Context;
import android.content.Intent;

import com.yixia.provider.basebridge.router.RouterBridge;

/**
 * Stand-in for the record plugin host's router, which cannot be had here: the record plugin is
 * never ready, so nothing is started; the intent is built with the plugin's package and class.
 */
public class PluginRouter implements RouterBridge {

    private Callback callback;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public Intent createIntent(String pluginPackage, String className) {
        Intent intent = new Intent();
        intent.setClassName(pluginPackage, className);
        return intent;
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        if (isReady()) {
            context.startActivity(intent);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
