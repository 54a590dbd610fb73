/*
 * Makes the first occurrence of a keyword in a SpannableString clickable, opening the my-page
 * screen for the set user id through the router. setKeyword must be called before canProcess or
 * process. userId is read only when the span is clicked, so a later setUserId changes where an
 * existing span leads.
 */
package com.yixia.videoeditor.comment.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.yixia.base.processor.Processor;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.widget.span.ClickableTextSpan;

/***
 * 我的超链接
 */

public class MyPageLinkSpanProcessor extends Processor {
    private String keyword;
    private Context context;

    private String userId;

    public MyPageLinkSpanProcessor(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean canProcess(Object strTag) {
        return containsKeyword((SpannableString) strTag);
    }

    @Override
    public Object process(Object strTag) {
        return applySpan((SpannableString) strTag);
    }

    public boolean containsKeyword(SpannableString strTag) {
        // process relies on this check having passed, because applySpan uses the index from
        // indexOf directly.
        return strTag.toString().indexOf(keyword) >= 0;
    }

    public SpannableString applySpan(SpannableString strTag) {
        // For example, the keyword "me" in "see me" gives start 4 and length 2.
        int start = strTag.toString().indexOf(keyword);
        int length = keyword.length();
        ClickableTextSpan aHrefClickSpan = new ClickableTextSpan() {

            @Override
            public void onClick(View widget) {
                new YxRouter().createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(userId);
            }
        };
        // The span starts where the keyword is first found and covers keyword.length() characters.
        strTag.setSpan(aHrefClickSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return strTag;
    }
}
