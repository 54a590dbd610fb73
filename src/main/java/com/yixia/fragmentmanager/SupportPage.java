package com.yixia.fragmentmanager;

/**
 * A page that can be started on the page stack of a tab or an activity.
 */
public class SupportPage extends BaseSupportFragment {
}
