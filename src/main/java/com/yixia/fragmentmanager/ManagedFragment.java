package com.yixia.fragmentmanager;

/**
 * A page whose navigation the page stack manages. Pages of this kind are started through
 * start(ManagedFragment), which a page shown inside another one overrides to start on its
 * parent's stack instead of its own container.
 */
public class ManagedFragment extends PagerFragment {

    public void start(ManagedFragment toFragment) {
        super.start(toFragment);
    }
}
