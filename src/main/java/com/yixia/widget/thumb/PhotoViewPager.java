/*
 * Swallows IllegalArgumentException thrown by ViewPager's touch interception and reports the event
 * as not intercepted.
 */
package com.yixia.widget.thumb;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept;
        // On the exception the stack trace is printed and false is returned, so the event goes on
        // to the child view and the pager does not take it.
        try {
            isIntercept = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            isIntercept = false;
        }
        return isIntercept;
    }
}
