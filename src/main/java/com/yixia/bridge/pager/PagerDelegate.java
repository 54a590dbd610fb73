/*
 * Supplies a PagerFragment and accepts a title string and a click listener.
 */
package com.yixia.bridge.pager;

import com.yixia.fragmentmanager.PagerFragment;

public interface PagerDelegate {
    PagerFragment getPager();

    void setTitle(String title);

    void setListener(ViewClickListener listener);
}
