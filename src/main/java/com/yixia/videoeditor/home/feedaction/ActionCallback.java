/*
 * Callback that detail-click listeners run just before opening the detail screen.
 */
package com.yixia.videoeditor.home.feedaction;

public interface ActionCallback {
    void onAction();
}
