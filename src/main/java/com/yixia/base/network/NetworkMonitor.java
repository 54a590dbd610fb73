/*
 * Keeps one process-wide monitor that registers a connectivity broadcast receiver when the first
 * listener arrives and unregisters it when the last one leaves. register records the active
 * network in lastInfo before listening, so the first broadcast reports a real previous state. Each
 * broadcast replaces lastInfo with the current active network and gives both to every listener.
 */
package com.yixia.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity broadcasts while at least one listener is registered and passes each
 * change on with the active network before and after it.
 */
public class NetworkMonitor {

    private static NetworkMonitor instance;

    private final Context context;
    private final List<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
    private NetworkInfo lastInfo;
    private boolean receiving;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo current = getActiveInfo();
            NetworkInfo old = lastInfo;
            lastInfo = current;
            boolean connected = current != null && current.isConnected();
            // Loops over a copy, so a listener may register or unregister inside its callback
            // without a ConcurrentModificationException.
            for (NetworkChangeListener listener : new ArrayList<NetworkChangeListener>(listeners)) {
                listener.onNetworkChanged(connected, current, old);
            }
        }
    };

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds an activity.
            instance = new NetworkMonitor(context.getApplicationContext());
        }
        return instance;
    }

    private NetworkMonitor(Context context) {
        this.context = context;
    }

    public void register(NetworkChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears each change once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!receiving) {
            lastInfo = getActiveInfo();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiving = true;
        }
    }

    public void unregister(NetworkChangeListener listener) {
        listeners.remove(listener);
        // Removing an unknown listener does nothing. The receiving flag stops the receiver from
        // being unregistered twice, which would throw.
        if (listeners.isEmpty() && receiving) {
            context.unregisterReceiver(receiver);
            receiving = false;
        }
    }

    @SuppressWarnings("deprecation")
    private NetworkInfo getActiveInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
