/*
 * Keeps one process-wide list of FeedSynListener instances that pages add and remove through the
 * shared instance.
 */
package com.yixia.miaopai.faxian.ui.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the lists that follow play positions across pages.
 */
public class FeedSynManager {

    private static final FeedSynManager INSTANCE = new FeedSynManager();

    private final List<FeedSynListener> listeners = new ArrayList<>();

    public static FeedSynManager getInstance() {
        return INSTANCE;
    }

    public void addListener(FeedSynListener listener) {
        // Null and an already-listed instance are ignored, so adding twice still needs only one
        // removal.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FeedSynListener listener) {
        listeners.remove(listener);
    }
}
