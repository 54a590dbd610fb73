/*
 * Single OrmLite SQLite helper for the app database at schema version 2. init registers the
 * callbacks and creates the instance. The lifecycle hooks then pass each event to the callbacks in
 * list order. An exception in one callback is swallowed so the others still run. Callbacks only
 * take effect if init runs before the database is first opened.
 */
package com.yixia.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.yixia.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OrmLite 数据库帮助类
 * <p/>
 * Notice:始终保证只有一个数据库连接，避免数据库连接出现异常
 */
public class DbHelper extends OrmLiteSqliteOpenHelper {

    private static DbHelper instance;

    private static List<DbCallback> callbacks;

    public synchronized static DbHelper getInstance(Context context) {
        // The application context is kept so the helper does not hold an activity; a null context
        // throws here.
        Context c = context.getApplicationContext();
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(c);
                }
            }
        }
        return instance;
    }

    public static void init(Context context, List<DbCallback> callbacks) {
        // Null or empty input becomes an empty list, so after init the hooks always iterate a real
        // list.
        DbHelper.callbacks = CollectionUtils.isEmpty(callbacks) ? new ArrayList<DbCallback>() : callbacks;
        instance = getInstance(context);
    }

    public DbHelper(Context context) {
        // Raising the version 2 here triggers onUpgrade on existing databases. onCreate passes the
        // same literal 2 to callbacks, so change both together.
        super(context, "miaopai_b.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.e("DbManager", "onCreate");
        if (CollectionUtils.isNotEmpty(callbacks)) {
            for (DbCallback callback : callbacks) {
                try {
                    callback.onCreate(2, database, connectionSource);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        if (CollectionUtils.isNotEmpty(callbacks)) {
            for (DbCallback callback : callbacks) {
                try {
                    callback.onUpgrade(database, connectionSource, oldVersion, newVersion);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (CollectionUtils.isNotEmpty(callbacks)) {
            for (DbCallback callback : callbacks) {
                try {
                    // The base downgrade hook supplies no connection source, so one is wrapped
                    // around the given database for each callback.
                    callback.onDowngrade(db, new AndroidConnectionSource(db), oldVersion, newVersion);
                } catch (Exception e) {
                }
            }
        }
    }
}
