package com.yixia.base.ui.host;

/**
 * Marks an activity that hosts the app's fragments; fragments keep it as their host while
 * attached.
 */
public interface FragmentHost {
}
