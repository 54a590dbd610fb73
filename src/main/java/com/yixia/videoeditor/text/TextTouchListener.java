package com.yixia.videoeditor.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * One lazily created instance serves every TextView; it keeps no per-view state.
 */
public class TextTouchListener implements View.OnTouchListener {
    private static TextTouchListener instance;

    public static TextTouchListener getInstance() {
        if (null == instance) {
            instance = new TextTouchListener();
        }
        return instance;
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        // The view must be a TextView that has been laid out, since its Layout is read below.
        TextView textView = (TextView) widget;
        CharSequence text = textView.getText();
        Spannable spannable = Spannable.Factory.getInstance()
                .newSpannable(text);

        int action = event.getAction();
        // Both DOWN and UP over a span are consumed so the pair stays together; onClick fires only
        // on UP.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {

            // Location of word where User has touched
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Calculate the correct place where the user has touched
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            // Return the Index of the correct char
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            layout.getLineEnd(line);

            // Return Span Object (Exactly match to the word)
            ClickableSpan[] link = spannable.getSpans(off, off,
                    ClickableSpan.class);
            // Only the first span at the touched offset is clicked; touches outside spans return
            // false for normal handling.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // perform onClick action
                    link[0].onClick(textView);
                }

                // Prevent the Cursor Change
                return true;
            }
        }
        return false;
    }
}
