/*
 * Static helpers that turn plain notice text into styled text. bindUserNameLinks searches a
 * TextView's current text for each user's nickname, and markUser makes each match bold, colored
 * and clickable, opening that user's page through FollowNavigator. highlightUserNames and
 * bindNickname both delegate to it. bindCommentNickname colors the comment body first and then
 * does the same for one user. A static field keeps the last saved notice result.
 */
package com.yixia.videoeditor.user.follow.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.follow.FollowMediaBean;
import com.yixia.bean.follow.FollowMineBean;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;

import java.util.Collections;
import java.util.List;

/**
 * 关注消息：最近一次拿到的消息，和消息文字里用户名的样式（加粗、着色、点了打开用户页）
 */
public class FollowMineStore {

    private static FollowMineBean latest;

    private FollowMineStore() {
    }

    /**
     * 记下最近一次的消息结果
     */
    public static synchronized void save(FollowMineBean bean) {
        // Synchronized write; each save replaces the previous bean.
        latest = bean;
    }

    /**
     * 把 view 现有文字里各个用户的昵称标成 color 色、加粗，点了打开用户页
     */
    public static void highlightUserNames(FollowMineFragment host, Context context, TextView view, int color, List<CommonUserBean> users) {
        // Differs from bindUserNameLinks only in argument order, and it passes no extra listener.
        bindUserNameLinks(context, view, color, null, users, host);
    }

    /**
     * 同 highlightUserNames；listener 不为空时点昵称也通知它
     */
    public static void bindUserNameLinks(Context context, TextView view, int color, View.OnClickListener listener, List<CommonUserBean> users, FollowMineFragment host) {
        if (view == null || users == null || view.getText() == null) {
            return;
        }
        // Copying into a SpannableString keeps any spans already on the text, so earlier coloring
        // survives.
        SpannableString text = new SpannableString(view.getText());
        boolean changed = false;
        int from = 0;
        // Names are matched in list order, and each search starts after the previous match, so two
        // users with the same nick hit successive occurrences. Example: with "Ann and Bob" and
        // users Ann and Bob, chars 0 to 3 are marked, the search resumes at 3, and chars 8 to 11
        // are marked. A nick that is not found is skipped without moving the start.
        for (CommonUserBean user : users) {
            if (user == null || user.getNick() == null || user.getNick().length() == 0) {
                continue;
            }
            int start = text.toString().indexOf(user.getNick(), from);
            if (start < 0) {
                continue;
            }
            int end = start + user.getNick().length();
            markUser(text, start, end, color, user, listener, host);
            from = end;
            changed = true;
        }
        // The text and movement method change only when a span was added. LinkMovementMethod is
        // what delivers taps to a ClickableSpan.
        if (changed) {
            view.setText(text);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void bindNickname(Context context, TextView view, int color, View.OnClickListener listener, List<CommonUserBean> users, FollowMineFragment host) {
        bindUserNameLinks(context, view, color, listener, users, host);
    }

    /**
     * 评论消息：昵称用 nickColor 且可点，评论内容用 contentColor
     */
    public static void bindCommentNickname(Context context, TextView view, int nickColor, int contentColor, FollowMineFragment host,
                                           CommonUserBean user, View.OnClickListener listener, long createTime, FollowMediaBean media, String content) {
        if (view == null || user == null || view.getText() == null) {
            return;
        }
        // The content is colored at its last occurrence, and the text is then set back on the
        // view, because bindUserNameLinks reads the view's text. Its copy keeps this color span,
        // and it searches for the nickname from the start of the text.
        SpannableString text = new SpannableString(view.getText());
        if (content != null && content.length() > 0) {
            int start = text.toString().lastIndexOf(content);
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(contentColor), start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
        bindUserNameLinks(context, view, nickColor, listener, Collections.singletonList(user), host);
    }

    private static void markUser(SpannableString text, int start, int end, final int color, final CommonUserBean user,
                                 final View.OnClickListener listener, final FollowMineFragment host) {
        // Bold and click spans cover the same range. A click opens the user page first and then
        // calls the optional listener.
        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FollowNavigator.openUserPage(user.getSuid(), host);
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Applies the color and turns off the underline that ClickableSpan draws by
                // default.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
