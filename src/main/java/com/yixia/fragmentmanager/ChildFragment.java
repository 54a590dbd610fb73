package com.yixia.fragmentmanager;

/**
 * A page that can be the root of a tab's child container (ChildContainerFragment instantiates
 * its child by class name as a ChildFragment).
 */
public class ChildFragment extends ManagedFragment {
}
