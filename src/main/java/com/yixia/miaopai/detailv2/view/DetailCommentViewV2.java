/*
 * Wraps FrameLayout with the three standard constructors, each calling the private initView after
 * the superclass setup. initView adds no children, so the view measures and draws as a plain
 * FrameLayout.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DetailCommentViewV2 extends FrameLayout{
    public DetailCommentViewV2(Context context) {
        super(context);
        initView();
    }

    public DetailCommentViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailCommentViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){

    }
}
