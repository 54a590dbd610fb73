package com.yixia.lifecycle;

import android.app.Activity;

/**
 * 页面生命周期的监听
 */
public interface ActivityLifecycleListener {

    /**
     * 页面关闭时
     */
    void onActivityExit(Activity activity);
}
