package io.rong.imkit.manager;

/**
 * Stand-in for the RongCloud IM SDK, which cannot be had here: told the new unread count of the conversation types it watches.
 */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
