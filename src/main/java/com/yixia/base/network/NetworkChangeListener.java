package com.yixia.base.network;

import android.net.NetworkInfo;

/**
 * Told of each connectivity change; currentInfo is null when no network is active.
 */
public interface NetworkChangeListener {

    void onNetworkChanged(boolean isConnected, NetworkInfo currentInfo, NetworkInfo oldInfo);
}
