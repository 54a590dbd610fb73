package com.yixia.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * Creates one table for each ORMLite class given. The tables hold the signed-in user and cached
 * data only, so a version change drops them and creates them again.
 */
public class TableCallback implements DbCallback {

    private final Class<?>[] tables;

    public TableCallback(Class<?>... tables) {
        this.tables = tables;
    }

    @Override
    public void onCreate(int currentVersion, SQLiteDatabase db, ConnectionSource cs) {
        for (Class<?> table : tables) {
            try {
                TableUtils.createTableIfNotExists(cs, table);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        recreate(cs);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        recreate(connectionSource);
    }

    private void recreate(ConnectionSource cs) {
        for (Class<?> table : tables) {
            try {
                TableUtils.dropTable(cs, table, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onCreate(0, null, cs);
    }
}
