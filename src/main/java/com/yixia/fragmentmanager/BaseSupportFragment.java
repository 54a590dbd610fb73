package com.yixia.fragmentmanager;

/**
 * Base of the app's own pages: a SupportFragment that other pages start on top of themselves
 * (start / pop) and that hosts pages of its own (loadRootFragment / popChild).
 */
public class BaseSupportFragment extends SupportFragment {
}
