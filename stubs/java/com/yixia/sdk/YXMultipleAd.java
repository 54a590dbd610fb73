package com.yixia.sdk;

import android.content.Context;

import com.yixia.sdk.listener.YXMultipleAdListener;
import com.yixia.sdk.model.AdsModel;
import com.yixia.sdk.model.AdsTuple;

import java.util.List;

/**
 * Stand-in for the ad SDK, which cannot be had here: a request for several ad slots answers "no
 * ad" (code 204) unless a test has set an answer with setTestResponse.
 */
public class YXMultipleAd {

    private static AdsTuple testResponse;
    private final YXMultipleAdListener listener;

    public YXMultipleAd(Context context, String appId, YXMultipleAdListener listener, List<AdsModel> models) {
        this.listener = listener;
    }

    public static void setTestResponse(AdsTuple tuple) {
        testResponse = tuple;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (testResponse != null) {
            listener.onLoaded(testResponse);
        } else {
            listener.onNoAd(204);
        }
    }
}
