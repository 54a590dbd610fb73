/*
 * Shows text collapsed to a fixed line count with an end ellipsis, and each click on the view
 * flips between that and unlimited lines. setContent always starts a new text collapsed.
 */
package com.yixia.videoeditor.view.expandabletext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 帖子文字：最多显示3行，超出时末尾省略；点击展开全文，再点收起
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
    }

    public void setContent(String content) {
        // Resetting before setText means new content never inherits the previous text's expanded
        // state.
        expanded = false;
        setText(content);
        applyState();
    }

    private void applyState() {
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
