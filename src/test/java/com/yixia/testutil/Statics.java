package com.yixia.testutil;

import java.lang.reflect.Field;

/**
 * Each test stands for a fresh start of the app, but Robolectric keeps static fields between the
 * tests of one run: this drops the process-wide objects that hold an earlier test's Application.
 */
public final class Statics {

    private Statics() {
    }

    /** Forgets the NetworkMonitor bound to an earlier test's Application (its receiver is gone). */
    public static void reset() throws Exception {
        Field instance = com.yixia.base.network.NetworkMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Forgets the database helper bound to an earlier test's Application, so a test starts with no cache. */
    public static void forgetDatabase() throws Exception {
        Field instance = com.yixia.base.db.DbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
