/*
 * Holds ready-made event parameter maps; the play map is built once in a static block.
 */
package com.yixia.deliver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 友盟事件的参数
 */
public class DeliverParams {

    /**
     * 视频播放次数事件
     */
    public static final Map<String, String> playParams;

    static {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "play");
        // The read-only wrapper makes any put on playParams throw UnsupportedOperationException.
        playParams = Collections.unmodifiableMap(params);
    }
}
