/*
 * Holds the home and mine tab navigators and passes resume and pause on to them. Each one that
 * also implements FragmentLauncher is opened in onResume and closed in onPause; any other is
 * skipped.
 */
package com.yixia.videoeditor.home.tab;

import com.yixia.bridge.fragment.FragmentLauncher;
import com.yixia.bridge.fragment.FragmentNavigator;
import com.yixia.videoeditor.home.ui.HomeBackStackBridge;
import com.yixia.videoeditor.user.mine.ui.UserPageBridge;

import java.lang.reflect.Proxy;

/**
 * Tab切换控制器
 */
public class HomeTabSwitcher {
    public FragmentNavigator mineTab = new UserPageBridge();           // 我的fragment
    public FragmentNavigator homeTab = new HomeBackStackBridge();     // 主页

    public HomeTabSwitcher() {
        // When homeTab is a java.lang.reflect.Proxy instance, both fields are replaced by classes
        // loaded by name and built through their no-arg constructors.
        if (homeTab instanceof Proxy) {
            try {
                // 代理实例时改用调试用的标签实现
                mineTab = (FragmentNavigator) Class.forName("mp.debug.TestHomeTab4").newInstance();
                homeTab = (FragmentNavigator) Class.forName("mp.debug.TestHomeTab1").newInstance();
            } catch (Exception e) {
                // mineTab is assigned first, so if only the second load fails, mineTab is replaced
                // while homeTab keeps the proxy.
                e.printStackTrace();
            }
        }
    }

    /**
     * Tab切换，onResume 回调
     */
    public void onResume() {
        if (null != asBridgeTab(homeTab)) {
            asBridgeTab(homeTab).open();
        }
        if (null != asBridgeTab(mineTab)) {
            asBridgeTab(mineTab).open();
        }
    }

    /**
     * Tab切换，onPause 回调
     */
    public void onPause() {
        if (null != asBridgeTab(homeTab)) {
            asBridgeTab(homeTab).close();
        }
        if (null != asBridgeTab(mineTab)) {
            asBridgeTab(mineTab).close();
        }
    }

    private FragmentLauncher asBridgeTab(FragmentNavigator tab) {
        // Also returns null for a null tab, since instanceof is false for null.
        if (tab instanceof FragmentLauncher) {
            return (FragmentLauncher) tab;
        }
        return null;
    }
}
