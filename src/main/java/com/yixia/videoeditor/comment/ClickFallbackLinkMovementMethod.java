/*
 * A LinkMovementMethod that passes a tap on to the given parent ViewGroup when the touch did not
 * hit a clickable span, so taps on plain text still click the enclosing view.
 */
package com.yixia.videoeditor.comment;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 可以当点击不属于 {@link android.text.style.ClickableSpan} 时，触发父布局点击的
 * {@link LinkMovementMethod}
 */
public class ClickFallbackLinkMovementMethod extends LinkMovementMethod {

    private ViewGroup parent;

    public ClickFallbackLinkMovementMethod(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean ret = super.onTouchEvent(widget, buffer, event);

        // Only an unhandled ACTION_UP, on a widget that currently has a ViewGroup parent, triggers
        // the parent click, and that click's result is returned.
        if (!ret && MotionEvent.ACTION_UP == event.getAction() && widget.getParent() instanceof ViewGroup) {
            return parent.performClick();
        }

        return ret;
    }
}
