/*
 * Reacts to each dispatched event: splash events trigger a splash ad request, then every event
 * name goes to AdManager, whose exceptions are swallowed so they do not escape handleEvent.
 */
package com.yixia.report;

import com.yixia.ad.AdManager;
import com.yixia.base.event.EventUtils;
import com.yixia.event.Event;
import com.yixia.event.EventListener;
import com.yixia.utils.splash.SplashAdManager;

/**
 * 上报事件监听器<br/>
 */
public class ReportEventListener implements EventListener {
    @Override
    public void handleEvent(Event event) {

        if (EventUtils.isSplashEvent(event.getName())) {
            SplashAdManager.getInstance().requestSplashAd();
        }
        try {
            AdManager.getInstance().onEvent(event.getName());
        } catch (Exception e) {
        }
    }

    @Override
    public void onDiscard(Event event) {

    }
}
