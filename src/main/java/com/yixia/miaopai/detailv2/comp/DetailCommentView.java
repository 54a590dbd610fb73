/*
 * Contract for a comment view: it exposes its reply group, takes spacing in two units, forwards
 * reply clicks and shows or hides replies.
 */
package com.yixia.miaopai.detailv2.comp;

import android.view.View;

import com.yixia.videoeditor.comment.reply.FeedReplyCommentViewGroup;

public interface DetailCommentView {
    FeedReplyCommentViewGroup getReplyGroup();

    void setSpacing(int spacingPoint,int spacingPx);

    void setReplyClickListener(View.OnClickListener listener);

    void showReply();

    void hideReply();
}
