/*
 * Opens the comment dialog fragment for one feed item on click, passing the feed as a serialized
 * argument and using the host fragment's activity for the fragment manager. init must run first,
 * because onClick reads host without a null check.
 */
package com.yixia.feedclick.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.comment.CommentDialogFragment;

/**
 * <p>
 *     列表点击评论弹窗点击事件
 * <>
 */

public class CommentClickListener implements View.OnClickListener {

    private FeedBean feed;
    private BaseFragment host;
    private CommentDialogFragment commentDialog;

    /**
     * Must be called before the first click.
     */
    public void init(BaseFragment host, FeedBean feed) {
        this.host = host;
        this.feed = feed;
    }

    @Override
    public void onClick(View v) {

        FragmentActivity fa = host.getActivity();
        // A new dialog is built only when none exists yet or the previous one is no longer shown,
        // so repeated taps while it is open do nothing.
        if (commentDialog == null) {
            commentDialog = new CommentDialogFragment();
            commentDialog.setUiContext(host);
            Bundle arguments = new Bundle();
            arguments.putSerializable("FeedBean", feed);
            commentDialog.setArguments(arguments);
            commentDialog.show(fa.getSupportFragmentManager(), "dialog");
        } else {
            if (!commentDialog.isShown()) {
                commentDialog = new CommentDialogFragment();
                commentDialog.setUiContext(host);
                Bundle arguments = new Bundle();
                arguments.putSerializable("FeedBean", feed);
                commentDialog.setArguments(arguments);
                commentDialog.show(fa.getSupportFragmentManager(), "dialog");
            }
        }
    }
}
