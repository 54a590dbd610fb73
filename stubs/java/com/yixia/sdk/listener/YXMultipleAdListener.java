package com.yixia.sdk.listener;

import com.yixia.sdk.model.AdsTuple;

/**
 * Stand-in for the ad SDK, which cannot be had here: the answer to a multiple-slot ad request.
 */
public interface YXMultipleAdListener {

    void onLoaded(AdsTuple tuple);

    void onNoAd(int code);
}
