/*
 * Keeps a text view with clickable spans from swallowing taps meant for its parent. When
 * LinkClickMovementMethod is the movement method, it sets linkClicked on a down or up that lands
 * on a ClickableSpan. The view's onTouchEvent then returns that flag, so touches off a link are
 * reported as unhandled.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CommentTextView extends TextView {

    boolean consumeLinkClicks = true;
    boolean linkClicked;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is reset first so it reflects only this event; the superclass call is what runs
        // the movement method.
        linkClicked = false;
        boolean result = super.onTouchEvent(event);
        if (consumeLinkClicks) {
            return linkClicked;
        }
        return result;
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    public static class LinkClickMovementMethod extends LinkMovementMethod {
        static LinkClickMovementMethod instance;


        public static LinkClickMovementMethod getInstance() {
            if (null == instance) {
                instance = new LinkClickMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                // Maps the touch to a text offset. For example, x 50 with 10 px of left padding
                // and no scroll becomes 40 in layout space; then the line under y and the
                // character nearest x are found.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    // Down is claimed too, without firing, so the matching up is delivered here
                    // and fires the first span at that offset.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }

                    if (widget instanceof CommentTextView) {
                        ((CommentTextView) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        }
    }

}
