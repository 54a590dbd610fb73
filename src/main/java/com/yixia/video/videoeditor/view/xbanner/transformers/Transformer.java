/*
 * Page-change effects for XBanner; each constant builds its own ViewPager.PageTransformer.
 */
package com.yixia.video.videoeditor.view.xbanner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图翻页效果
 */
public enum Transformer {
    /**
     * 普通平移翻页
     */
    Default {
        @Override
        public ViewPager.PageTransformer createTransformer() {
            return new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Resets translation and alpha on every page, so the pager's own sliding is
                    // the only motion left.
                    page.setTranslationX(0);
                    page.setAlpha(1);
                }
            };
        }
    };

    /**
     * Each call returns a new transformer object.
     */
    public abstract ViewPager.PageTransformer createTransformer();
}
