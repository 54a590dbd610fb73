package com.yixia.bridge.pager;

import android.view.View;

/**
 * Receives the clicked View; PagerAttacher and PagerDelegate take it as their listener.
 */
public interface ViewClickListener {
    void onViewClick(View v);
}
