/*
 * Processor step that finds bracketed codes in a SpannableString and lays an ImageSpan of the
 * matching drawable over each known code. canProcess decides whether the step runs. process works
 * in place on the given text and returns the same object, so earlier spans pass on unchanged apart
 * from the new image spans.
 */
package com.yixia.videoeditor.comment.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.yixia.base.processor.Processor;
import com.yixia.mpfeed.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情排版：each known code such as "[微笑]" is drawn as its emoji image, one line high. The text
 * keeps its length, so the processors chained after this one see the same positions.
 */
public class EmojiFormatter extends Processor {

    /**
     * Matches a "[", one or more characters that are not brackets, then "]". In "[[微笑]]" the match
     * starting at the first bracket fails, and the scan finds "[微笑]" from position 1 to 5.
     */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    /**
     * A table from code to drawable, looked up only by exact match, so a key must include its
     * brackets.
     */
    private static final Map<String, Integer> EMOJIS = new LinkedHashMap<>();

    static {
        EMOJIS.put("[微笑]", R.drawable.emoji_smile);
        EMOJIS.put("[哈哈]", R.drawable.emoji_laugh);
        EMOJIS.put("[爱心]", R.drawable.emoji_heart);
        EMOJIS.put("[赞]", R.drawable.emoji_good);
    }

    private Context context;
    /**
     * Side of the square image in pixels; zero or less falls back to the drawable's intrinsic
     * height.
     */
    private int lineHeight;

    public EmojiFormatter(Context context, int lineHeight) {
        this.context = context;
        this.lineHeight = lineHeight;
    }

    /**
     * Runs the emoji step and then the processors chained after it.
     */
    public SpannableString format(SpannableString input) {
        return (SpannableString) handle(input);
    }

    @Override
    public boolean canProcess(Object input) {
        // Any bracketed text passes this check, whether or not it is a known code; process skips
        // unknown codes.
        return input instanceof SpannableString && EMOJI_CODE.matcher(input.toString()).find();
    }

    @Override
    public Object process(Object input) {
        SpannableString text = (SpannableString) input;
        Matcher matcher = EMOJI_CODE.matcher(text.toString());
        // For example, "hi[微笑]" matches from 2 to 6. EMOJIS gives the smile drawable, and a span
        // covers exactly those four characters, so the text length is unchanged.
        while (matcher.find()) {
            Integer resId = EMOJIS.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            // The bounds are square: the width is set equal to the height, whatever the drawable's
            // own aspect.
            int size = lineHeight > 0 ? lineHeight : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, size, size);
            // ALIGN_BOTTOM puts the image's bottom on the line's bottom. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge out of the span.
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
