/*
 * Turns the leading nickname of a comment text into a link that opens that user's page.
 * setNickname and setUid must be called before filtering. accept checks that the nickname occurs
 * anywhere in the text, but applyLink always spans from index 0 over the nickname's length, so it
 * relies on the text starting with that nickname.
 */
package com.yixia.comment.filter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.yixia.base.filter.BaseFilter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.widget.span.ClickableTextSpan;

/**
 * 昵称点击过滤器
 */

public class NickLinkFilter extends BaseFilter {

    private Context context;
    private String nickname;
    private String uid;

    public NickLinkFilter(Context context) {
        this.context = context;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean accept(Object input) {
        return matches((SpannableString) input);
    }

    @Override
    public Object apply(Object condition) {
        return applyLink((SpannableString) condition);
    }

    public boolean matches(SpannableString input) {
        String content = input.toString();
        // An empty nickname always matches, because indexOf of an empty string is 0, and then
        // produces a zero-length span.
        return content.indexOf(nickname) >= 0;
    }

    public SpannableString applyLink(SpannableString input) {
        int length = nickname.length();
        input.setSpan(new ClickableTextSpan() {
            @Override
            public void onClick(View widget) {
                // uid is read when the link is tapped, so the value used is the last one set on
                // this filter.
                new YxRouter().createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(uid);
            }
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return input;
    }
}
