package com.yixia.provider.basebridge.router;

import android.content.Context;
import android.content.Intent;

/**
 * Opens pages of a plugin (the recorder) from the app.
 */
public interface RouterBridge {

    /**
     * True once the plugin is installed and loaded.
     */
    boolean isReady();

    Intent createIntent(String pluginPackage, String className);

    void startActivity(Context context, Intent intent);

    void setCallback(Callback callback);

    /**
     * Told when the plugin's state changes, so the record entry can redraw itself.
     */
    interface Callback {
        void refreshShareDock();
    }
}
