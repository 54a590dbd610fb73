/*
 * Hands out one Gson instance, created at class load and shared by every caller.
 */
package com.yixia.base.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
