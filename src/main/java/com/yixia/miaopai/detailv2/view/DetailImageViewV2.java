/*
 * A FrameLayout subclass that adds only the three standard constructors, each passing straight to
 * the superclass, so it measures, lays out and draws exactly as FrameLayout does.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DetailImageViewV2 extends FrameLayout {
    public DetailImageViewV2(@NonNull Context context) {
        super(context);
    }

    public DetailImageViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailImageViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
