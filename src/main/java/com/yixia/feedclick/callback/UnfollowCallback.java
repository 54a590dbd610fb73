package com.yixia.feedclick.callback;

/**
 * Told when the author of a post has been unfollowed.
 */
public interface UnfollowCallback {
    void onUnfollowed(String smid);
}
