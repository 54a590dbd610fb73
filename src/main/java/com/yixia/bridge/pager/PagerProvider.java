/*
 * Single-method contract that hands out a PagerFragment and nothing else.
 */
package com.yixia.bridge.pager;

import com.yixia.fragmentmanager.PagerFragment;

public interface PagerProvider {
    PagerFragment getPager();
}
