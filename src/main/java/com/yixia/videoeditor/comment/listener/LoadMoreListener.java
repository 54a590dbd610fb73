package com.yixia.videoeditor.comment.listener;

/**
 * Retry of the comment list, raised by the load-status row when loading failed.
 */
public interface LoadMoreListener {

    /**
     * Loads the comment list again.
     */
    void onRefresh();
}
