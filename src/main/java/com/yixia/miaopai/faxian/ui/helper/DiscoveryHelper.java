package com.yixia.miaopai.faxian.ui.helper;

import android.content.Context;

import com.yixia.base.utils.DeviceUtils;

/**
 * Cell sizes of the discovery grid, from the screen width: three small cells, or one big cell
 * (two small ones wide and high) beside a column of two small ones.
 */
public class DiscoveryHelper {

    private static int smallSize;

    public static void init(Context context) {
        smallSize = DeviceUtils.getScreenWidth(context) / 3;
    }

    public static int getSmallSize() {
        return smallSize;
    }

    public static int getBigSize() {
        return smallSize * 2;
    }
}
