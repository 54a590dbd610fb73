/*
 * Formats non-empty comment text with an EmojiFormatter sized by the line height given at
 * construction; accept rejects null and empty input, and each apply builds a new formatter.
 */
package com.yixia.comment.filter;

import android.content.Context;
import android.text.SpannableString;

import com.yixia.base.filter.BaseFilter;
import com.yixia.base.utils.StringUtils;
import com.yixia.videoeditor.comment.span.EmojiFormatter;

/**
 * 文本排版过滤器
 */
public class TextFormatFilter extends BaseFilter {

    private Context context;
    private int lineHeight;

    public TextFormatFilter(Context context, int lineHeight) {
        this.context = context;
        this.lineHeight = lineHeight;
    }

    @Override
    public boolean accept(Object input) {
        return isNotEmpty((SpannableString) input);
    }

    @Override
    public Object apply(Object condition) {
        return format((SpannableString) condition);
    }

    public boolean isNotEmpty(SpannableString input) {
        // Emptiness is judged on the plain string, so spans alone do not count as content.
        return input != null && !StringUtils.isEmpty(input.toString());
    }

    public SpannableString format(SpannableString input) {
        return new EmojiFormatter(context, lineHeight).format(input);
    }
}
