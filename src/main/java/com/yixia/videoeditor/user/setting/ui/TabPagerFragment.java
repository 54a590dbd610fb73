/*
 * Builds a screen where a ViewPager is paired with a row of RadioButton tabs, and leaves the pages
 * and tab ids to subclasses. When the view is created it finds the pager and the tab container. It
 * binds each id from getTabIds() to a RadioButton tagged with its index. If that works, it gives
 * the shared pageChangeListener and pageLimit to the pager, installs an adapter backed by
 * createFragment/getTabCount, and links the container, cast to PagerTabNestRadioGroup, to the
 * pager. The viewDestroyed flag, set in onDestroyView, tells the adapter to remove child fragments
 * rather than keep them. onDetach clears the support Fragment's child manager field by reflection.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.yixia.mpuser.R;

import java.lang.reflect.Field;

/**
 * Description:具有ViewPager和Tab功能界面的Fragment
 */
public abstract class TabPagerFragment extends TitleBarFragment implements View.OnClickListener {

    protected ViewPager viewPager;

    protected ViewGroup tabContainer;

    protected RadioButton[] tabButtons;

    /**
     * Passed to setOffscreenPageLimit in onViewCreated, so a subclass must set it before
     * super.onViewCreated runs.
     */
    protected int pageLimit = 0;

    /**
     * The same instance goes to both the pager and the tab container; it stays null unless a
     * subclass assigns it.
     */
    protected ViewPager.SimpleOnPageChangeListener pageChangeListener;

    /**
     * True from onDestroyView until the next onViewCreated; read by the adapter's destroyItem.
     */
    private volatile boolean viewDestroyed;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so that a recreated view keeps its offscreen pages again.
        viewDestroyed = false;
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabContainer = (ViewGroup) view.findViewById(R.id.main_radio);

        // initTabs returns false when getTabIds() is null, and then no listener, page limit,
        // adapter or tab link is set up.
        if (initTabs(view, getTabIds())) {
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setOffscreenPageLimit(pageLimit);
            initPagerAdapter();
            ((PagerTabNestRadioGroup)tabContainer).setViewPager(viewPager);
            ((PagerTabNestRadioGroup)tabContainer).setOnPageChangeListener(pageChangeListener);
        }
    }

    private boolean initTabs(View view, int[] ids) {
        boolean flag = false;

        if (ids != null && view != null) {
            // Every id must resolve to a RadioButton in this view; a missing one gives null and
            // setTag throws. The tag stores index i, which onClick reads back as the page number.
            tabButtons = new RadioButton[ids.length];
            for (int i = 0; i < ids.length; i++) {
                tabButtons[i] = (RadioButton) view.findViewById(ids[i]);
                tabButtons[i].setTag(i);
                tabButtons[i].setOnClickListener(this);
            }
            flag = true;
        }

        return flag;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Tabs beyond the page count are ignored; for example, with 4 tab ids and getTabCount() of
        // 3, the fourth button does nothing.
        if (position < getTabCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    protected void initPagerAdapter() {
        if (viewPager != null) {
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return createFragment(position);
                }

                @Override
                public int getCount() {
                    return getTabCount();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // No super call, so pages leaving the offscreen window stay attached. A page
                    // is removed only when its position is beyond the current count (for example,
                    // the count drops from 5 to 3 and position 4 is destroyed) or when the view is
                    // gone. commitAllowingStateLoss avoids an exception if state was already
                    // saved.
                    if (position >= getCount() || viewDestroyed) {
                        FragmentTransaction t = ((Fragment)object).getFragmentManager().beginTransaction();
                        t.remove((Fragment)object);
                        t.commitAllowingStateLoss();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Set before super so that any destroyItem calls made during teardown already see true.
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the support Fragment's private child-manager field and sets it to null on
            // this instance; both reflection exceptions are swallowed, so the field stays as it
            // was if it cannot be found or written.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this,null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Drives both the adapter count and the tab-click bound in onClick.
     */
    protected abstract int getTabCount();

    protected abstract Fragment createFragment(int position);

    /**
     * Ids in tab order; the button at index i selects page i.
     */
    protected abstract int[] getTabIds();
}
