package com.yixia.fragmentmanager;

/**
 * A page that can also be shown as one page of a pager or tab strip
 * (bridge.pager.PagerDelegate and its kin hand it out through getPager()).
 */
public class PagerFragment extends SupportPage {
}
