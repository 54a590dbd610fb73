/*
 * A fragment navigator that can also be opened and closed as a whole.
 */
package com.yixia.bridge.fragment;

public interface FragmentLauncher extends FragmentNavigator {
    void open();

    void close();
}
