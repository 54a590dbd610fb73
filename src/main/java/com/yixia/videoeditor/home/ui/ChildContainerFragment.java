/*
 * Hosts one child fragment whose class name comes from the "class" argument. onCreateView inflates
 * the container and applies a bottom padding and an optional background, both chosen by subclass
 * hooks. The child is then loaded either in onLazyInitView or directly in onViewCreated, depending
 * on shouldLoadOnLazyInit. Loading reuses an existing child of that class, so only the first load
 * creates one. Back presses pop children while more than one is stacked.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bridge.fragment.FragmentMarker;
import com.yixia.fragmentmanager.ChildFragment;
import com.yixia.mp_home.R;

/**
 * 子容器Fragment
 */
public class ChildContainerFragment extends BaseFragment implements FragmentMarker{

    private View containerView;

    /**
     * True defers the child until the base class's lazy init. Subclasses return false to load it
     * as soon as the view exists.
     */
    protected boolean shouldLoadOnLazyInit() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.mphome_home_childcontainer, container, false);
        // The bottom padding equals the bottom bar height unless hasBottomBar returns true, in
        // which case no padding is added.
        containerView.setPadding(0, 0, 0, hasBottomBar() ? 0 : getResources().getDimensionPixelOffset(R.dimen.bottombar_height));
        // -1 means no background; any other value is applied as a color.
        if (getBackgroundColor()!=-1) containerView.setBackgroundColor(getBackgroundColor());
        return containerView;
    }

    @Override
    public boolean onBackPressedSupport() {
        // With two or more child entries the top one is popped and the press is consumed. With one
        // or none it returns false, so the host handles back.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
            return true;
        }
        return false;
    }

    public boolean hasBottomBar(){
        return false;
    }

    public int getBackgroundColor(){
        return -1;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (shouldLoadOnLazyInit()) loadChildFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!shouldLoadOnLazyInit()) loadChildFragment();
    }

    void loadChildFragment(){
        // Without an inflated view there is no container to load into, so the call does nothing.
        if (containerView==null) return;
        // Expects a "class" argument naming a ChildFragment subclass. A missing or wrong name
        // fails in Class.forName or asSubclass, and the error is only printed.
        String myClass = getArguments().getString("class");
        Log.e("fragment", "create fragment  + "+myClass);
        try {
            Class<? extends ChildFragment> clazz =  Class.forName(myClass)
                    .asSubclass(ChildFragment.class);
            // An existing child of the same class is kept, so a repeated call does not add a
            // second root fragment.
            ChildFragment fragment = findChildFragment(clazz);
            if (fragment == null) {
                fragment = (ChildFragment) Fragment.instantiate(_mActivity, myClass);
                loadRootFragment(R.id.fl_container, fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
