package com.yixia.module;

/**
 * A module with its own start and end, called from the application's onCreate / onTerminate.
 */
public interface ModuleApp {

    void onCreate(Event application);

    void onTerminate(Event application);

    /**
     * Told each time the module's unread count changes.
     */
    interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }
}
