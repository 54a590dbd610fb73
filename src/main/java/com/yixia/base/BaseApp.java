package com.yixia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yixia.ad.AdManager;
import com.yixia.base.config.GlobalConfigLoader;
import com.yixia.base.db.DbCallback;
import com.yixia.base.db.DbHelper;
import com.yixia.base.db.TableCallback;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.deliver.PODeliverCache;
import com.yixia.deliver.upload.DeliverRetryTask;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.module.Event;
import com.yixia.push.service.PushInitializer;
import com.yixia.router.manager.YxRouterManager;
import com.yixia.videoeditor.chat.ChatApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Application class named in the manifest. Keeps the application context for code that has none
 * of its own and registers the database tables before the database is first opened.
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    private static Context appContext;

    private static WeakReference<Activity> resumedActivity;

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

    /**
     * The page last brought to the front, or null once it is destroyed.
     */
    public static Activity getResumedActivity() {
        return resumedActivity != null ? resumedActivity.get() : null;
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
        YxRouterManager.init();
        Event event = new Event(this);
        ChatApp.getInstance().onCreate(event);
        new PushInitializer().onInit(event);
        new GlobalConfigLoader().start();
        AdManager.getInstance().init(this);
        // Statistics left unsent by an earlier run go out again at start.
        new DeliverRetryTask().retry();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    /**
     * Reports the app's start when its first page comes to the front and its stop when the last
     * page leaves it, and keeps the page in front.
     */
    private static class ForegroundTracker implements ActivityLifecycleCallbacks {

        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                DeliverStatistics.getInstance().reportEnterApp(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0) {
                DeliverStatistics.getInstance().onAppStop(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getResumedActivity() == activity) {
                resumedActivity = null;
            }
        }
    }
}
