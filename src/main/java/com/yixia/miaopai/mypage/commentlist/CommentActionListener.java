/*
 * Handles like, unlike and delete actions on the comments shown by MyCommentListFragment by
 * working directly on that fragment's items, adapter, commentActionApi and its likeRequest,
 * unlikeRequest and deleteRequest handles. Each action first finds the comment in items by its
 * scmt_id, then replaces the matching request handle on the fragment with a new enqueued call. The
 * user-click, reply, report and close callbacks do nothing.
 */
package com.yixia.miaopai.mypage.commentlist;

import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.comment.commentlist.FeedCommentExt;
import com.yixia.widget.toast.ToastUtils;

/**
 * Like and unlike change fragment.items before their request is sent; delete changes it once the
 * server confirms. Every item is cast to FeedCommentExt.
 */
class CommentActionListener implements com.yixia.videoeditor.comment.listener.CommentActionListener {

    /**
     * The fragment owns the list, the adapter, the API and the request handles; this class only
     * reads and replaces them through package access.
     */
    final MyCommentListFragment fragment;
    /**
     * Id of the most recent like, compared against the next like to decide whether the pending
     * request is cancelled.
     */
    private String likeCommentId;
    /**
     * Id of the most recent delete, used the same way for deleteRequest.
     */
    private String deleteCommentId;

    CommentActionListener(MyCommentListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onUserClick(String uid) {

    }

    @Override
    public void onReplyClick(String scmt_id, long time) {

    }

    @Override
    public void onLike(final String commentId) {
        // Empty ids return before the list or the network is touched.
        if (StringUtils.isEmpty(commentId)) {
            return;
        }
        // Only the first item with a matching scmt_id changes; if none matches, the list stays as
        // it is but the request is still sent.
        for (int i = 0; i < fragment.items.size(); i++) {
            FeedCommentExt commentExt = (FeedCommentExt) fragment.items.get(i);
            if (commentId.equals(commentExt.getScmt_id())) {
                commentExt.setLiked(1);
                // The count changes locally before the server answers, for example from 4 to 5.
                commentExt.setLiked_count(commentExt.getLiked_count() + 1);
                fragment.adapter.applyDiffData(fragment.items);
                break;
            }
        }

        // A new like cancels the earlier pending one only when it is for the same comment.
        if (fragment.likeRequest != null && commentId.equals(likeCommentId)) {
            fragment.likeRequest.cancel();
        }
        // The id is recorded after the cancel check so that the next like is compared against this
        // one.
        likeCommentId = commentId;
        // This overwrites the fragment's handle, so a pending like for a different comment keeps
        // running but can no longer be cancelled through likeRequest.
        fragment.likeRequest = fragment.commentActionApi.likeComment(commentId);
        fragment.likeRequest.enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String data) throws Exception {
                updateLikeState(true, commentId);
            }

        });
    }

    @Override
    public void onUnlike(final String commentId) {
        if (StringUtils.isEmpty(commentId)) {
            return;
        }
        for (int i = 0; i < fragment.items.size(); i++) {
            FeedCommentExt commentExt = (FeedCommentExt) fragment.items.get(i);
            if (commentId.equals(commentExt.getScmt_id())) {
                commentExt.setLiked(0);
                // This mirrors onLike: for example, 5 becomes 4 and liked becomes 0 at once.
                commentExt.setLiked_count(commentExt.getLiked_count() - 1);
                fragment.adapter.applyDiffData(fragment.items);
                break;
            }
        }

        // Unlike cancels any pending unlike, whatever comment it was for, unlike onLike which
        // cancels only on the same id.
        if (fragment.unlikeRequest != null) {
            fragment.unlikeRequest.cancel();
        }

        fragment.unlikeRequest = fragment.commentActionApi.dislikeComment(commentId);
        fragment.unlikeRequest.enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String data) throws Exception {
                updateLikeState(false, commentId);
            }
        });
    }

    private void updateLikeState(final boolean like, final String commentId) {

    }

    @Override
    public void onDeleteComment(final String commentId, long sdt) {
        if (StringUtils.isEmpty(commentId)) {
            return;
        }
        if (fragment.deleteRequest != null && commentId.equals(deleteCommentId)) {
            fragment.deleteRequest.cancel();
        }
        deleteCommentId = commentId;
        // Stays empty when no item matches or the item has no feed bean, and is sent as is.
        String smid = "";
        for (int i = 0; i < fragment.items.size(); i++) {
            FeedCommentExt commentExt = (FeedCommentExt) fragment.items.get(i);
            if (commentId.equals(commentExt.getScmt_id())) {
                smid = commentExt.getFeedBean() != null ? commentExt.getFeedBean().getSmid() : "";
                // The item leaves items and the adapter is refreshed only after the server
                // confirms. A failure shows the error message, and the item stays in items.
                break;
            }
        }
        fragment.deleteRequest = fragment.commentActionApi.destroyComment(commentId, smid);
        fragment.deleteRequest.enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String data) throws Exception {
                // Searches again instead of reusing an earlier index, because items can change
                // while the request is in flight, for example when a reload clears it.
                for (int i = 0; i < fragment.items.size(); i++) {
                    if (commentId.equals(((FeedCommentExt) fragment.items.get(i)).getScmt_id())) {
                        fragment.items.remove(i);
                        break;
                    }
                }
                // The adapter is refreshed even when the comment is no longer in the list.
                fragment.adapter.applyDiffData(fragment.items);
            }

            @Override
            public void onFailed(Throwable t) {
                super.onFailed(t);
                ToastUtils.showLongToast(t.getMessage());
            }
        });
    }

    @Override
    public void onReport(String commentId, long sdt) {
    }

    @Override
    public void onClose() {

    }
}
