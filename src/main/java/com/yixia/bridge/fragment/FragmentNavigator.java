/*
 * Shows a SupportFragment inside a container view id and reports which fragment class it handles.
 */
package com.yixia.bridge.fragment;

import com.yixia.fragmentmanager.SupportFragment;

public interface FragmentNavigator {
    void showFragment(SupportFragment fragment, int containerId);

    Class<? extends SupportFragment> getFragmentClass();
}
