/*
 * Keeps one random UUID in private preferences and returns it on every call after the first.
 */
package com.yixia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机唯一标识：首次取时生成随机 UUID 并保存，之后一直返回同一个值
 */
public class OnlyUUid {

    private static final String PREFS_FILE = "only_uuid";
    private static final String KEY_UUID = "uuid";

    /**
     * Synchronized, and apply updates the in-memory preferences at once, so two first calls in one
     * process get the same value.
     */
    public static synchronized String getLocalUUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
