/*
 * Contract for a scroll item: activate or deactivate with a view, receive a visible percentage,
 * opt out.
 */
package com.yixia.videoeditor.player.scroll.callback;

import android.view.View;

public interface ScrollItemCallback {
    void setActive(View view, int i);

    void setVisiblePercent(int i);

    void deactivate(View view, int i);

    boolean isIgnore();
}
