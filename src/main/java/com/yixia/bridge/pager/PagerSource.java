package com.yixia.bridge.pager;

import com.yixia.fragmentmanager.PagerFragment;

/**
 * Same getPager contract as PagerProvider, declared as its own type.
 */
public interface PagerSource {
    PagerFragment getPager();
}
