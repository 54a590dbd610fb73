/*
 * Stacks a content text and a toggle label, both built in code. setExpandTextView shows the full
 * text, then waits one pre-draw pass to learn the laid-out line count. Only when the text runs
 * past three lines does it reveal the toggle and collapse the text with an end ellipsis. Clicking
 * the toggle flips the shared expanded flag and reapplies the state.
 */
package com.yixia.widget.expand;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 超过3行时收起并在下方显示"展开"，点击在展开、收起之间切换
 */
public class ExpandTextViewLayout extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private TextView contentText;
    private TextView toggleText;
    private boolean expanded;

    public ExpandTextViewLayout(Context context) {
        this(context, null);
    }

    public ExpandTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        contentText = new TextView(context);
        contentText.setTextColor(0xFF23232B);
        contentText.setTextSize(15);
        contentText.setLineSpacing(3 * density, 1f);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(context);
        toggleText.setTextColor(0xFF5495FF);
        toggleText.setTextSize(14);
        toggleText.setGravity(Gravity.START);
        toggleText.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
        toggleText.setVisibility(GONE);
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
    }

    public void setExpandTextView(String text) {
        expanded = false;
        // Lines are unlimited before the text is set, so the pre-draw count reflects the full text
        // rather than an earlier collapse.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(text);
        toggleText.setVisibility(GONE);
        // 排版后才知道行数
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so the check runs once for each setExpandTextView;
                // returning true lets that frame draw.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                boolean longText = contentText.getLineCount() > COLLAPSED_LINES;
                toggleText.setVisibility(longText ? VISIBLE : GONE);
                // Short text keeps unlimited lines with no ellipsis, and the toggle stays hidden.
                if (longText) {
                    applyState();
                }
                return true;
            }
        });
    }

    private void applyState() {
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        contentText.setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        // The label names the action that the next click will take.
        toggleText.setText(expanded ? "收起" : "展开");
    }
}
