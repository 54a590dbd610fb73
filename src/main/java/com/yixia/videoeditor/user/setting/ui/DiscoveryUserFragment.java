/*
 * Sets up a tab pager of recommended users and Weibo friends. The tab count comes from getTabCount
 * and each page from createFragment; both are overridden here, and again in RecommendPage. After
 * the base class sets up the pager, the "type" argument can move it to the Weibo tab. Tab pages
 * can return to the first tab through showRecommendUsers.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.DeviceConfig;
import com.yixia.mpuser.R;

/**
 * 发现用户（好友）页：两个标签，推荐用户和微博好友。
 * 参数 "type" 为 1 时先显示微博好友，其它值先显示推荐用户
 */
public class DiscoveryUserFragment extends TabPagerFragment implements LoginCallbackView {

    private static final int TAB_RECOMMEND = 0;
    private static final int TAB_WEIBO = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpuser_fragment_discovery_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both fields are assigned before super.onViewCreated runs, so they are already set while
        // the superclass sets up its views.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener();
        pageLimit = 1;
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.discoveryuser_title);
        // With a single tab the radio bar is hidden, because there is nothing to switch between.
        if (getTabCount() < 2) {
            view.findViewById(R.id.main_radio).setVisibility(View.GONE);
        }
        int type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
        // The count check keeps type 1 on the recommend tab when only one tab exists. For example,
        // with Weibo disabled getTabCount is 1, which is not greater than 1.
        if (type == 1 && getTabCount() > TAB_WEIBO) {
            viewPager.setCurrentItem(TAB_WEIBO);
        }
    }

    @Override
    protected int getTabCount() {
        // 微博关闭时只有推荐用户
        return DeviceConfig.isWeiboDisabled() ? 1 : 2;
    }

    @Override
    protected Fragment createFragment(int position) {
        // Any position other than 1 gets the recommend page.
        if (position == TAB_WEIBO) {
            return new RecommendWeiboFragment();
        }
        return new RecommendUserFragment();
    }

    @Override
    protected int[] getTabIds() {
        return new int[]{R.id.discoveryuser_tab_recommend, R.id.discoveryuser_tab_weibo};
    }

    @Override
    public void showRecommendUsers() {
        // Guarded because a tab can call this before the pager view exists.
        if (viewPager != null) {
            viewPager.setCurrentItem(TAB_RECOMMEND);
        }
    }

    /**
     * 首页推荐卡片的推荐用户页：只有推荐用户，卡片的 "type"（0 关闭，1 更多，2 换一批）不选标签
     */
    public static class RecommendPage extends DiscoveryUserFragment {
        @Override
        protected int getTabCount() {
            // One tab, so the tab bar is hidden and the type check in onViewCreated never selects
            // the Weibo tab.
            return 1;
        }
    }
}
