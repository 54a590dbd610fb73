package com.yixia.base.utils;

import android.content.Context;

import com.yixia.deliver.helper.DeliverHelper;

/**
 * 统计用的设备标识
 */
public class DeliverUtils {

    /**
     * The device's udid as reported with every statistics event (DeliverHelper's "udid").
     */
    public static String getUDID(Context context) {
        return DeliverHelper.getUuid(context);
    }
}
