package com.yixia.base.connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.yixia.base.BaseApp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's package data (version, name, device id) and the HTTP connections the app opens
 * itself, which closeConnections ends when the app is left.
 */
public class ConnectionUtils {

    private static ConnectionUtils instance;

    private final List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

    public static synchronized ConnectionUtils getInstance() {
        if (instance == null) {
            instance = new ConnectionUtils();
        }
        return instance;
    }

    /**
     * This app's package info, or an empty one (package name only) when it cannot be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            return info;
        }
    }

    public String getVersionName() {
        String name = getPackageInfo(BaseApp.getAppContext()).versionName;
        return name != null ? name : "";
    }

    public int getVersionCode() {
        return getPackageInfo(BaseApp.getAppContext()).versionCode;
    }

    /**
     * The version code as text.
     */
    public String getAppVersion() {
        return String.valueOf(getVersionCode());
    }

    /**
     * The application label, e.g. for share texts.
     */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString() : "";
    }

    /**
     * A string resource of the app looked up by name, or "" when there is none.
     */
    public static String getString(String name) {
        Context context = BaseApp.getAppContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when the device gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * Opens a connection that closeConnections ends; the caller calls release when done.
     */
    public HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        synchronized (connections) {
            connections.add(connection);
        }
        return connection;
    }

    public void release(HttpURLConnection connection) {
        synchronized (connections) {
            connections.remove(connection);
        }
        connection.disconnect();
    }

    /**
     * Ends every connection opened through openConnection and still in use.
     */
    public void closeConnections() {
        List<HttpURLConnection> open;
        synchronized (connections) {
            open = new ArrayList<HttpURLConnection>(connections);
            connections.clear();
        }
        for (HttpURLConnection connection : open) {
            connection.disconnect();
        }
    }
}
