/*
 * Returns the parent of a fragment whose tag, lowercased, starts with "android:switcher" and that
 * has a parent; otherwise returns the fragment itself, or null for null.
 */
package com.yixia.utils;

import com.yixia.base.ui.BaseFragment;

public class FragmentUtils {
    public static BaseFragment resolveSwitcherFragment(BaseFragment fragment) {
        if (fragment == null) {
            return null;
        } else if (fragment.getTag() == null) {
            return fragment;
        }
        return fragment != null && fragment.getTag().toLowerCase().startsWith("android:switcher") && fragment.getParentFragment() != null ? (BaseFragment) fragment.getParentFragment() : fragment;
    }
}
