package com.yixia.videoeditor.comment.listener;

/**
 * Actions raised by comment and reply rows: the detail page, the reply panel and the "my comments"
 * pages all listen through this one interface. Ids are scmt ids; createTime finds a comment that
 * has not reached the server yet (its scmt id is empty).
 */
public interface CommentActionListener extends LoadMoreListener {

    /**
     * Avatar or name of a comment's author tapped.
     */
    void onUserClick(String suid);

    void onLike(String scmtId);

    void onUnlike(String scmtId);

    void onDeleteComment(String scmtId, long createTime);

    /**
     * A failed send is sent again.
     */
    default void onResend(String scmtId, long createTime) {
    }

    /**
     * A comment row, its reply row or its reply count tapped: opens the replies of that comment.
     */
    default void onItemClick(String scmtId) {
    }

    /**
     * A row of the reply list tapped, by adapter position.
     */
    default void onItemClick(int position) {
    }

    @Override
    default void onRefresh() {
    }

    default void onReplyClick(String scmtId, long createTime) {
    }

    default void onCommentClick(String scmtId) {
    }

    default void onReport(String scmtId, long createTime) {
    }

    default void onClose() {
    }
}
