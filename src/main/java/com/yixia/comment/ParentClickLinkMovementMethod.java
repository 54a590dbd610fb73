/*
 * Link movement for a TextView whose taps outside a clickable span perform a click on the given
 * parent view, so the whole row still responds to taps on plain text.
 */
package com.yixia.comment;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class ParentClickLinkMovementMethod extends LinkMovementMethod {
  private ViewGroup parentView;

  public ParentClickLinkMovementMethod(ViewGroup parentView) {
    this.parentView = parentView;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    boolean linkTouched = super.onTouchEvent(widget, buffer, event);
    // The parent is clicked only on finger-up when no link took the event, and only when the
    // TextView has a ViewGroup parent.
    if (!linkTouched && event.getAction() == MotionEvent.ACTION_UP) {
      if (widget.getParent() instanceof ViewGroup) {
        return parentView.performClick();
      }
    }
    return linkTouched;
  }
}
