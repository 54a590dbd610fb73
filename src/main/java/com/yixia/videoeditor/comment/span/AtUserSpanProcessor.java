/*
 * Turns @nick mentions in a SpannableString into colored, non-underlined clickable spans that pass
 * the mentioned user to the listener. canProcess checks for an @ through FeedUtils. process walks
 * the paired uid and nick lists, which addUids and addNicks must fill for the current text first.
 * The string passed in is changed in place and returned.
 */
package com.yixia.videoeditor.comment.span;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yixia.base.processor.Processor;
import com.yixia.bean.feed.base.AtUserBean;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击@的Span处理
 */

public class AtUserSpanProcessor extends Processor {
    private Context context;
    private String highlightColor;
    private FeedUtils.OnAtUserClickListener listener;

    /**
     * uids and nicks are paired by index. Each add call replaces the list, because a holder adds
     * the users of the row it binds.
     */
    private List<String> uids = new ArrayList<>();
    private List<String> nicks = new ArrayList<>();

    public AtUserSpanProcessor(Context context, String highlightColor, FeedUtils.OnAtUserClickListener listener) {
        this.context = context;
        this.highlightColor = highlightColor;
        this.listener = listener;
    }

    public void addUids(List<String> uids) {
        this.uids.clear();
        this.uids.addAll(uids);
    }

    public void addNicks(List<String> nicks) {
        this.nicks.clear();
        this.nicks.addAll(nicks);
    }

    @Override
    public boolean canProcess(Object strTag) {
        // The caller must pass a SpannableString; any other object throws ClassCastException.
        return containsAtUser((SpannableString) strTag);
    }

    @Override
    public Object process(Object strTag) {
        return applySpans((SpannableString) strTag);
    }

    public boolean containsAtUser(SpannableString strTag) {
        return FeedUtils.containsAt(strTag.toString());
    }

    public SpannableString applySpans(SpannableString strTag) {
        final String data = strTag.toString();
        try {
            // Spans are added only when both lists have the same length. For example, 2 uids with
            // 1 nick adds no spans at all.
            if (uids.size() == nicks.size()) {
                for (int i = 0; i < uids.size(); i++) {
                    String uid = uids.get(i);
                    String nick = nicks.get(i);

                    // A new bean for each pair, so each span's click reports its own user.
                    final AtUserBean atUserBean = new AtUserBean();
                    atUserBean.setNick(nick);
                    atUserBean.setSuid(uid);
                    if (data.indexOf("@" + nick) != -1) {
                        ClickableSpan clickableSpan = new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                if (listener != null) {
                                    listener.onAtUserClick(context, atUserBean);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // highlightColor is parsed each time the span draws, so a value
                                // that Color.parseColor rejects throws at that point, outside the
                                // try in applySpans.
                                ds.setColor(Color.parseColor(highlightColor));
                                ds.setUnderlineText(false);
                            }
                        };
                        // Only the first "@" + nick occurrence gets a span. For nick "ann" in "hi
                        // @ann and @ann", the span covers indexes 3 to 7, the four characters
                        // "@ann".
                        strTag.setSpan(clickableSpan, data.indexOf("@" + nick), data.indexOf("@" + nick) + ("@" + nick).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop, and the string is returned with whatever spans were
            // already set.
            e.printStackTrace();
        }

        return strTag;
    }
}
