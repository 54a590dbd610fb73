package com.yixia.provider.basebridge.ui;

/**
 * What the host activity asks of its fragments.
 */
public interface FragmentBridge {

    /**
     * A fragment that handles back itself: true means it was handled.
     */
    interface PopBackChecker {
        boolean onBackPressedSupport();
    }
}
