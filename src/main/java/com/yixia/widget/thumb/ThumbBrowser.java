/*
 * Builds a ViewPager with one photo page per item and inserts it at the bottom of the host
 * container. show creates every page up front with a shared loader and a tap listener that routes
 * to onBackPressed. It clamps the start position, reports the selected page to the callback at
 * start and on each page change, and asks the start page to restoreBackground after layout. Past
 * its guard, onBackPressed runs once and calls the host's onDismiss either at once, when nothing
 * is shown, or when the current page reports a completed transform.
 */
package com.yixia.widget.thumb;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动的大图浏览器，放在宿主提供的容器最底层。打开时当前图从缩略图位置放大进入；
 * 点击、拖动退出或返回键时当前图缩回原位置，结束后通知宿主onDismiss
 */
public class ThumbBrowser {

    /**
     * 拖动超过视图高度的这个比例松手即退出
     */
    private static final float DRAG_OUT_THRESHOLD = 0.2f;

    /**
     * Set by show; if onBackPressed runs before show, no dismissal is reported.
     */
    private ThumbBrowserCallback callback;
    private PhotoViewPager viewPager;
    private final List<BasePhotoView> pages = new ArrayList<>();
    /**
     * Set by the first onBackPressed and never cleared in this class.
     */
    private boolean dismissing;

    public void show(ThumbBrowserCallback callback, final List<? extends BeanViewInfo> items, int position, int duration) {
        this.callback = callback;
        Context context = callback.getContext();
        MediaLoader loader = callback.createImageLoader();
        TapListener tapListener = new TapListener() {
            @Override
            public void onTap() {
                onBackPressed();
            }
        };
        for (BeanViewInfo item : items) {
            // Every page shares the same loader, tap listener and drag-out threshold.
            BasePhotoView page = BasePhotoView.create(context, item, false, true, true, DRAG_OUT_THRESHOLD, loader, tapListener);
            page.photoView.setDuration(duration);
            pages.add(page);
        }

        viewPager = new PhotoViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BasePhotoView page = pages.get(position);
                // Pages are built once and only attached and detached here; instantiateItem
                // returns the view itself, which the identity check in isViewFromObject matches.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageSelected(position);
            }
        });
        // Clamps into range: position 7 with 5 items gives 4; with no items, min yields -1 and max
        // lifts it to 0.
        final int start = Math.max(0, Math.min(position, pages.size() - 1));
        viewPager.setCurrentItem(start, false);
        // Index 0 places the pager beneath the container's existing children.
        callback.getPhotoContainer().addView(viewPager, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reports the starting page directly; notifyPageSelected ignores it when there are no
        // pages.
        notifyPageSelected(start);
        if (!pages.isEmpty()) {
            // 布局完成后才知道图的位置
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    pages.get(start).restoreBackground();
                }
            });
        }
    }

    /**
     * 当前图缩回原位置后关闭；再次调用不重复
     */
    public void onBackPressed() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        // With no pager or no pages there is nothing to animate, so the host is told at once.
        if (viewPager == null || pages.isEmpty()) {
            if (callback != null) {
                callback.onDismiss();
            }
            return;
        }
        // Dismissal waits for the current page to report a completed transform, whatever mode it
        // carries.
        pages.get(viewPager.getCurrentItem()).setTransformStateListener(new SmoothImageView.OnTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status mode) {
                callback.onDismiss();
            }
        });
    }

    private void notifyPageSelected(int position) {
        if (position >= 0 && position < pages.size()) {
            BasePhotoView page = pages.get(position);
            callback.onPageSelected(page, position, page.getBeanViewInfo(), pages.size());
        }
    }
}
