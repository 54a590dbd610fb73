/*
 * Builds ChildContainerFragment instances that carry the child class name in their "class"
 * argument. The two variants differ only in when the child is loaded.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;

public class ChildFragmentFactory {

    /**
     * 创建在视图创建后立即加载子Fragment的容器
     * @param myClass 子Fragment类名
     * @return DeferredChildFragment
     */
    public static DeferredChildFragment newDeferredChildFragment(String myClass){
        DeferredChildFragment fragment = new DeferredChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class", myClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads its child in onViewCreated instead of waiting for lazy init.
     */
    public static class DeferredChildFragment extends ChildContainerFragment{
        @Override
        protected boolean shouldLoadOnLazyInit() {
            return false;
        }

    }

    public static DefaultChildFragment newChildFragment(String myClass){
        DefaultChildFragment fragment = new DefaultChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class", myClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the default lazy-init loading.
     */
    public static class DefaultChildFragment extends ChildContainerFragment{
    }
}
