/*
 * Abstract clickable span that draws its text in one fixed link color with no underline;
 * subclasses implement onClick.
 */
package com.yixia.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字：链接色、无下划线，点击由使用者处理
 */
public abstract class ClickableTextSpan extends ClickableSpan {

    private static final int LINK_COLOR = 0xFF5495FF;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(LINK_COLOR);
        ds.setUnderlineText(false);
    }
}
