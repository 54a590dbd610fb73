/*
 * Supplies a PagerFragment, can be attached to a ViewGroup container, and takes a click listener.
 */
package com.yixia.bridge.pager;

import android.view.ViewGroup;

import com.yixia.fragmentmanager.PagerFragment;

public interface PagerAttacher {
    PagerFragment getPager();

    void attachTo(ViewGroup container);

    void setListener(ViewClickListener listener);

}
