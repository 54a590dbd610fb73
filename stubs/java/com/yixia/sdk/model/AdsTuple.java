package com.yixia.sdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK, which cannot be had here: the answers to a request, by ad id.
 */
public class AdsTuple {

    private final Map<String, XResponseEntity> responses = new HashMap<>();

    public void put(String adId, XResponseEntity entity) {
        responses.put(adId, entity);
    }

    public XResponseEntity getResponseEntity(String adId) {
        return responses.get(adId);
    }
}
