/*
 * Horizontal banner built on a ViewPager that this FrameLayout creates and fills itself with.
 * setData copies the page models, installs a fresh pager adapter and restarts auto-play. The
 * adapter inflates one item layout per page, hands it with its model to the XBannerAdapter to
 * fill, and wires taps to the OnItemClickListener. Auto-play is one Runnable posted on this view's
 * queue: touch-down and detach stop it, touch-up, cancel and attach restart it, so at most one
 * advance is pending.
 */
package com.yixia.video.videoeditor.view.xbanner;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.video.videoeditor.view.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片横幅。setData 给出每页的布局和数据，XBannerAdapter 把数据填进每页视图。
 * 多于一页时每 3 秒翻到下一页，末页之后回到首页；手指按住时暂停。
 */
public class XBanner extends FrameLayout {
    /**
     * Delay in milliseconds before the first automatic advance and between later ones.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private List<String> tips;
    private int itemLayoutId;
    private OnItemClickListener onItemClickListener;
    private XBannerAdapter adapter;

    /**
     * Advances one page and reposts itself, so it keeps running until removed. With count 3 and
     * current page 2, (2 + 1) % 3 gives 0 and the pager scrolls back to the first page. With one
     * page or none it stops by not reposting.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The pager fills the whole banner; every page view lives inside it.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setmAdapter(XBannerAdapter adapter) {
        // Used only when a page is instantiated; pages already built are not refilled when the
        // adapter changes.
        this.adapter = adapter;
    }

    public void setPageTransformer(Transformer transformer) {
        // The enum constant builds a new PageTransformer object on each call.
        viewPager.setPageTransformer(true, transformer.createTransformer());
    }

    /**
     * @param layoutResId 每页的布局
     * @param models      每页的数据，交给 XBannerAdapter 填到页上
     * @param tips        每页的说明文字，可为 null
     */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        this.itemLayoutId = layoutResId;
        // The banner keeps its own list of the models, so later adds or removes on the caller's
        // list do not reach the pages; a null list gives an empty banner.
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        // Kept by reference and read only by getPageTitle.
        this.tips = tips;
        // Installing a new adapter makes the pager drop its old pages and build them again from
        // the new models.
        viewPager.setAdapter(new BannerPagerAdapter());
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Removing any pending advance first keeps a single task queued, however often this runs;
        // setData, attach and touch-up all call it.
        stopAutoPlay();
        // A single page has nowhere to advance to, so nothing is posted.
        if (models.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press pauses auto-play while the finger is down, and release or cancel restarts it
        // with a full interval. The event is always passed on, so the pager still handles swipes
        // and taps.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts advancing whenever the view is attached to a window again.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the self-reposting task, which would otherwise keep posting
        // while the banner is off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Builds each page on demand from itemLayoutId and the shared models; the page view itself is
     * the key object returned to the pager.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated against the container for its layout params but not attached; addView below
            // attaches it after it has been filled.
            View itemView = LayoutInflater.from(getContext()).inflate(itemLayoutId, container, false);
            final Object model = models.get(position);
            // The listener captures this page's model and position, so a tap reports the data the
            // page was built with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, model, position);
                    }
                }
            });
            // Without an XBannerAdapter the page shows the bare layout.
            if (adapter != null) {
                adapter.loadBanner(XBanner.this, model, itemView, position);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Matches instantiateItem, which returned the view itself as the key.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null tips list, or a position past its end, gives no title.
            return tips != null && position < tips.size() ? tips.get(position) : null;
        }
    }
}
