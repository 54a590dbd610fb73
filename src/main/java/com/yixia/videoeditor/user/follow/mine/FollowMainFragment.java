/*
 * Hosts the follow screen: a ViewPager with one page built on demand by createFragment, and a
 * MagicIndicator tab strip bound to that pager. initView finds both views, sets the pager adapter
 * and then calls setupIndicator, which needs the pager in place before it binds. Each time the
 * screen becomes visible it may show the contacts authorization dialog. When the
 * FOLLOW_NEED_REFRESH preference is set, it clears the flag and reloads the cached child list from
 * its first page. The child is kept in mineFragment so that refresh can reach it after the pager
 * has created it.
 */
package com.yixia.videoeditor.user.follow.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.preference.Preferences;
import com.yixia.base.PreferenceKeys;
import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.bean.feed.base.RecommendFriendId;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.magicindicator.MagicIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.ViewPagerHelper;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.indicators.LineFixNormalPagerIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.yixia.video.videoeditor.view.ContactsAuthDialog;

/**
 * 关注主界面
 */
public class FollowMainFragment extends TitleBarFragment {


    /**
     * Both views are found in initView; setupIndicator and the page click listeners assume they
     * are already set.
     */
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Created on the first createFragment call for position 0 and reused afterwards;
     * refreshMineFragment does nothing while it is still null.
     */
    private FollowMineFragment mineFragment;

    /**
     * Drives both the pager page count and the indicator tab count, so one title means one page;
     * each title needs a matching case in createFragment, whose default returns null.
     */
    private String[] tabTitles = new String[]{"我的动态"};

    @Override
    protected int getLayoutId() {
        return R.layout.mpuser_follow_layout_main;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.mpuser_follow_main_title;
    }

    @Override
    protected boolean enableTitleScroll() {
        return false;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        magicIndicator = (MagicIndicator) mRootView.findViewById(R.id.mp_fllow_header_magicindicator);
        // The child fragment manager makes the page fragments children of this fragment, so they
        // follow its lifecycle.
        viewPager.setAdapter(new FollowPagerAdapter(getChildFragmentManager()));
        setupIndicator();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeaderDividerState(0);
    }

    /**
     * 初始化标签指示器并绑定 ViewPager
     */
    public void setupIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full indicator width, and with getTitleWeight
        // returning 1 for every index each tab gets an equal share.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null title array yields zero tabs instead of throwing.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                simplePagerTitleView.setNormalColor(Color.parseColor("#97979c"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#24242c"));
                simplePagerTitleView.setTextSize(16);
                // A position beyond the title array still gets a view, only without text.
                if (tabTitles != null && tabTitles.length > position) {
                    simplePagerTitleView.setText(tabTitles[position]);
                }
                // The position is final so the listener captures it; tapping a title moves the
                // pager to that page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LineFixNormalPagerIndicator indicator = new LineFixNormalPagerIndicator(context);
                indicator.setColors(Color.parseColor("#0024242c"));
                // Line height and offset are given in dp and converted to pixels through
                // ConvertToUtils.
                indicator.setLineHeight(ConvertToUtils.dp2Px(0.6f));
                indicator.setYOffset(ConvertToUtils.dp2Px(-0.2f));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the title
        // colors and the line follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * FragmentPagerAdapter keeps each page fragment in the fragment manager and asks getItem only
     * for pages it does not hold yet.
     */
    private class FollowPagerAdapter extends FragmentPagerAdapter {

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }

    /**
     * Position 0 always gets the same cached instance with a fresh empty Bundle as arguments; any
     * other position yields null.
     */
    private BaseFragment createFragment(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                if (mineFragment == null) {
                    mineFragment = new FollowMineFragment();
                }
                mineFragment.setArguments(bundle);
                return mineFragment;
            default:
                return null;
        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The contacts check runs on every visibility change, before the refresh flag is read.
        showBindPhoneDialog();
        //标记需要刷新时重置标记并重新加载
        if (Preferences.getBoolean(PreferenceKeys.FOLLOW_NEED_REFRESH, false)) {
            // The flag is cleared before reloading, so later visibility changes reload again only
            // after something sets it once more.
            Preferences.putBoolean(PreferenceKeys.FOLLOW_NEED_REFRESH, false);
            refreshMineFragment();
        }
    }

    /**
     * 刷新“我的动态”列表
     */
    public void refreshMineFragment() {
        // Does nothing until the pager has built the child page.
        if (mineFragment != null) {
            mineFragment.reloadFromStart();
        }
    }

    private void showBindPhoneDialog() {
        // While the static RecommendFriendId.isShowBindPhone flag is true, the dialog is never
        // shown from here.
        if (RecommendFriendId.isShowBindPhone) {
            return;
        }
        // Needs an attached activity and a logged-in user; any uploaded-contacts value other than
        // 1 shows the dialog, so it can appear again on every visibility change while that value
        // stays unchanged.
        if (getActivity() != null && AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().getUploaded_contacts() != 1) {
            // 未授权 弹出授权对话框
            new ContactsAuthDialog(getActivity()).show();
        }
    }

}
