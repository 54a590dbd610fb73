/*
 * Lets modules add schema work to the shared database helper, which forwards its create, upgrade
 * and downgrade events to each registered callback.
 */
package com.yixia.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public interface DbCallback {
    void onCreate(int currentVersion, SQLiteDatabase db, ConnectionSource cs);

    void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion);

    void onDowngrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion);

}
