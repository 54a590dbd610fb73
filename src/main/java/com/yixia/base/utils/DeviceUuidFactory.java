/*
 * Works out one device UUID per process and saves it in device_id.xml, so later runs read it back
 * instead of deriving it again. The constructor fills the shared static field under double-checked
 * locking. getDeviceUuid reads that field, so it needs a constructor call first.
 */
package com.yixia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 设备 UUID：由 ANDROID_ID 得出（取不到或是已知的重复值时用 IMEI，再不行随机生成），
 * 保存在 device_id.xml 中，之后不变
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * ANDROID_ID shared by many devices of one buggy release.
     */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * volatile so the unlocked check in the constructor sees a fully set value written by another
     * thread.
     */
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        // A stored value takes priority over every source, so the id stays fixed
                        // even if ANDROID_ID or the IMEI changes.
                        uuid = UUID.fromString(id);
                    } else {
                        uuid = createUuid(context);
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    private static UUID createUuid(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !BAD_ANDROID_ID.equals(androidId)) {
                // This is a name-based UUID, so the same ANDROID_ID always gives the same UUID.
                return UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            }
            String imei = DeviceUtils.getIMEI(context);
            if (StringUtils.isNotEmpty(imei)) {
                return UUID.nameUUIDFromBytes(imei.getBytes("utf8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return UUID.randomUUID();
    }

    public String getDeviceUuid() {
        return uuid.toString();
    }
}
