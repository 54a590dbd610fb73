/*
 * Chainable controls for a refresh layout: the setters return the controller, and the drag rate is
 * annotated to lie between 1 and 100.
 */
package com.yixia.refresh_layout.api;

import android.support.annotation.FloatRange;
import android.view.ViewGroup;

public interface RefreshLayoutController {

    ViewGroup getLayout();

    RefreshLayoutController setDragRate(@FloatRange(from = 1, to = 100) float rate);

    RefreshLayoutController setRefreshEnabled(boolean enabled);

    RefreshLayoutController setLoadMoreEnabled(boolean enabled);

    boolean isLoading();

}
