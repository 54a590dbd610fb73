/*
 * Copies the fragment's three click listeners (the small-cell one and the two big-cell ones) into
 * the matching listener fields of FeedDiscoveryAdapter. Each copy has its own try block, so if one
 * throws, its stack trace is printed and the others are still set.
 */
package com.yixia.miaopai.faxian.ui.ui;

import com.yixia.inject.InjectBinder;
import com.yixia.miaopai.faxian.ui.adapter.FeedDiscoveryAdapter;

public class DiscoveryFragment$$FeedDiscoveryAdapter$$Injecter implements InjectBinder<DiscoveryFragment, FeedDiscoveryAdapter> {
    @Override
    public void inject(DiscoveryFragment fragment, FeedDiscoveryAdapter target) {
        try {
            target.smallOnclik = fragment.itemSmallOnClick;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            target.rightBigOnclick = fragment.rightBightOnclick;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            target.leftBightOnclick = fragment.leftBightOnclick;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
