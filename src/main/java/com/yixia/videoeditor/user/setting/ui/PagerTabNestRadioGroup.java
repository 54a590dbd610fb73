/*
 * Ties a row of RadioButtons, which may sit in nested layouts, to a ViewPager. setViewPager
 * gathers the buttons depth-first, so the n-th button found drives page n. It takes over the
 * pager's page listener and passes each event on to the listener given to setOnPageChangeListener.
 * Checking a button moves the pager, and a page change checks that button only. onDraw then draws
 * a bar under the current button and slides it toward the next button as the pager scrolls.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的标签栏：里面的 RadioButton（可以嵌套在别的布局里）按出现顺序对应各页，
 * 选中页的按钮被选中，按钮下面画一条随翻页移动的指示线
 */
public class PagerTabNestRadioGroup extends LinearLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Zero, the default, makes the bar as wide as the button it sits under.
     */
    private int lineWidth;
    private int lineHeight;
    private int paddingBottom;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward currentPosition + 1, as reported
     * by the pager.
     */
    private float positionOffset;

    public PagerTabNestRadioGroup(Context context) {
        this(context, null);
    }

    public PagerTabNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#FFD100"));
        // Bar thickness fixed at 2dp, which is 4 px at a density of 2.
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * 指示线宽度（像素），0 表示和按钮一样宽
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * 指示线离底边的距离（像素）
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        invalidate();
    }

    /**
     * 接管 ViewPager 的翻页回调（ViewPager.setOnPageChangeListener），翻页事件转给 setOnPageChangeListener 的监听
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing first lets setViewPager run again after the children change without adding any
        // button twice.
        buttons.clear();
        collectButtons(this);
        for (int i = 0; i < buttons.size(); i++) {
            final int position = i;
            buttons.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecked events are ignored, including those that checkOnly causes while it
                    // clears the other buttons.
                    if (isChecked) {
                        checkOnly(position);
                        // Skipped when the pager is already there. A button checked by
                        // onPageSelected then does not set the page again; that inner checkOnly
                        // finds nothing to change, and the recursion stops.
                        if (PagerTabNestRadioGroup.this.viewPager != null
                                && PagerTabNestRadioGroup.this.viewPager.getCurrentItem() != position) {
                            PagerTabNestRadioGroup.this.viewPager.setCurrentItem(position);
                        }
                    }
                }
            });
        }
        // This replaces any listener already set on the pager, so other code must register through
        // setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                currentPosition = position;
                positionOffset = offset;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                checkOnly(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Syncs the buttons and the bar to the pager's current page at once, without waiting for a
        // scroll event.
        currentPosition = viewPager.getCurrentItem();
        checkOnly(currentPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Depth-first in child order. A RadioButton inside a nested group keeps its document position,
     * and the search does not look inside a RadioButton.
     */
    private void collectButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collectButtons((ViewGroup) child);
            }
        }
    }

    /**
     * 嵌套的按钮不在同一个 RadioGroup 里，互斥在这里做
     */
    private void checkOnly(int position) {
        for (int i = 0; i < buttons.size(); i++) {
            RadioButton button = buttons.get(i);
            // Only buttons whose state differs are touched, so listeners fire only for real
            // changes.
            if (button.isChecked() != (i == position)) {
                button.setChecked(i == position);
            }
        }
        currentPosition = position;
        // Resetting the offset puts the bar exactly under the selected button until the next
        // scroll event.
        positionOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No bar is drawn when there are no buttons, or when the page index has no matching
        // button.
        if (buttons.isEmpty() || currentPosition >= buttons.size()) {
            return;
        }
        float left = centerOf(buttons.get(currentPosition));
        float width = widthOf(buttons.get(currentPosition));
        // Worked case: centres 100 and 300, widths 80 and 120, offset 0.25 give centre 150 and
        // width 90, so the bar spans 105 to 195. On the last button there is no next one, so the
        // bar stays put.
        if (positionOffset > 0 && currentPosition + 1 < buttons.size()) {
            RadioButton next = buttons.get(currentPosition + 1);
            left += (centerOf(next) - left) * positionOffset;
            width += (widthOf(next) - width) * positionOffset;
        }
        float bottom = getHeight() - paddingBottom;
        canvas.drawRect(left - width / 2, bottom - lineHeight, left + width / 2, bottom, linePaint);
    }

    private float widthOf(View button) {
        return lineWidth > 0 ? lineWidth : button.getWidth();
    }

    /**
     * 按钮中心在本控件里的横坐标
     */
    private float centerOf(View button) {
        // Adds each ancestor's left up to this view, so a button nested in inner layouts is still
        // measured in this view's coordinates.
        float x = button.getLeft() + button.getWidth() / 2f;
        View parent = (View) button.getParent();
        while (parent != null && parent != this) {
            x += parent.getLeft();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return x;
    }
}
