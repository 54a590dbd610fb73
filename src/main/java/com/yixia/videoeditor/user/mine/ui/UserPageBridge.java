/*
 * Names MineFragment as the fragment class for this navigator; showFragment ignores the fragment
 * and position it receives.
 */
package com.yixia.videoeditor.user.mine.ui;

import com.yixia.bridge.fragment.FragmentNavigator;
import com.yixia.fragmentmanager.SupportFragment;

public class UserPageBridge implements FragmentNavigator {
    @Override
    public Class<? extends SupportFragment> getFragmentClass() {
        return MineFragment.class;
    }

    @Override
    public void showFragment(SupportFragment fragment, int targetPosition) {
    }
}
