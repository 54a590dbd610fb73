package com.yixia.base.utils;

/**
 * 渠道
 */
public class ChannelUtils {

    /**
     * 发布渠道号，随统计的设备参数上报。
     */
    public static final String CHANNEL = "official";
}
