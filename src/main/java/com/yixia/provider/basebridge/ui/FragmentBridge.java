package com.yixia.provider.basebridge.ui;

/**
 * What the host activity asks of its fragments.
 */
public interface FragmentBridge {

    /**
     * A fragment that may hold back a page from popping up over it: false while it is in an
     * area where no page may pop up.
     */
    interface PopBackChecker {
        boolean canPopBack();
    }
}
