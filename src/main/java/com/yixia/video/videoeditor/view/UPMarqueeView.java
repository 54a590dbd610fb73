/*
 * Vertical ticker built on a ViewFlipper: each string becomes a single-line TextView, and the
 * flipper shows one child at a time, moving on every 3000 ms. The incoming line slides up from one
 * own height below while the outgoing line slides one height up and out, both over 500 ms.
 * setDatas replaces every line and starts again from the first.
 */
package com.yixia.video.videoeditor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 向上滚动的单行公告：每条一行，每 3 秒新的一条从下面推上来。
 */
public class UPMarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF values are fractions of the view's own height: 1 is one height below
        // its place, -1 one height above; X stays at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 换成这些文字，从第一条开始滚动；只有一条时不滚动
     */
    public void setDatas(List<String> datas) {
        // Stopped first so the flipper does not advance while its children are rebuilt.
        stopFlipping();
        removeAllViews();
        // A null list leaves the ticker blank; an empty list ends the same way after the loop.
        if (datas == null) {
            return;
        }
        for (String data : datas) {
            TextView textView = new TextView(getContext());
            textView.setText(data);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#24242c"));
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Lines keep list order, and the first is shown; a single line stays still.
        if (datas.size() > 1) {
            startFlipping();
        }
    }
}
