package com.yixia.base;

import android.app.Application;
import android.content.Context;

import com.yixia.base.db.DbCallback;
import com.yixia.base.db.DbHelper;
import com.yixia.base.db.TableCallback;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.deliver.PODeliverCache;
import com.yixia.insdb.cachedata.CacheData;

import java.util.ArrayList;
import java.util.List;

/**
 * Application class named in the manifest. Keeps the application context for code that has none
 * of its own and registers the database tables before the database is first opened.
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    private static Context appContext;

    /**
     * Set while the login page is on screen; the login page clears it when it closes.
     */
    private boolean loginShowing;

    public static BaseApp getInstance() {
        return instance;
    }

    /**
     * The application context; null before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public void setLoginShowing(boolean loginShowing) {
        this.loginShowing = loginShowing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // The tables have to be known before the first DAO opens the database, or onCreate
        // creates none.
        List<DbCallback> callbacks = new ArrayList<DbCallback>();
        callbacks.add(new TableCallback(POUser.class, PoSinaWeibo.class, PODeliverCache.class, CacheData.class));
        DbHelper.init(this, callbacks);
    }
}
