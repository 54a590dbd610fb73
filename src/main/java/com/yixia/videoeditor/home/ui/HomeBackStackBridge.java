/*
 * Supplies HomeRecommendFragment as the home tab's root class and handles a reselect of the home
 * tab. It pops one child level when a page sits above the root, and otherwise scrolls the
 * recommend list to the top.
 */
package com.yixia.videoeditor.home.ui;

import com.yixia.bridge.fragment.FragmentNavigator;
import com.yixia.fragmentmanager.SupportFragment;

/**
 * 首页页签的导航：提供根Fragment类型；重复选中时有二级页则返回，否则让首页回到顶部
 */
public class HomeBackStackBridge implements FragmentNavigator {

    @Override
    public Class<? extends SupportFragment> getFragmentClass() {
        return HomeRecommendFragment.class;
    }

    @Override
    public void showFragment(SupportFragment fromFragment, int pos) {

        // Only position 0 is acted on; reselects of any other tab pass through with no effect.
        if(pos == 0){
            // More than one back stack entry means a second-level page sits above the root
            // fragment.
            if (fromFragment.getChildFragmentManager().getBackStackEntryCount() > 1 ){
                //有堆栈，pop返回
                fromFragment.getSupportDelegate().popChild();

            }else{
                //没有堆栈，回到顶部
                final HomeRecommendFragment homeRecommendFragment = fromFragment.findChildFragment(HomeRecommendFragment.class);
                if(homeRecommendFragment != null){
                    homeRecommendFragment.scrollToTop();
                }
            }
        }

    }
}
