/*
 * Forwards a click on the close button to the bound listener's onCloseClick, and does nothing
 * while no listener has been set.
 */
package com.yixia.video.videoeditor.recommendplace;

import android.view.View;

public class RecommendPlaceCloseClickListener implements View.OnClickListener {
    private RecommendPlaceListener listener;


    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    public void setListener(RecommendPlaceListener listener) {
        this.listener = listener;
    }
}
