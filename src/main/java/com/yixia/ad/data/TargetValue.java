package com.yixia.ad.data;

/**
 * The data of an ad click target: a topic, user or media id, or a URL.
 */
public class TargetValue {

    public String dataStr;
}
