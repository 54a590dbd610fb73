/*
 * Watches connectivity changes through NetworkMonitor on behalf of one player control. When a
 * connected mobile network is reported, it shows a confirmation dialog and asks PlayerManager to
 * release all players; pressing the dialog's button calls start on the registered control.
 * startListening stores the context and control that the listener uses later, so it must run
 * before events arrive, and stopListening unregisters the same listener instance. One shared
 * instance holds this state.
 */
package com.yixia.videoeditor.player.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yixia.base.network.NetworkChangeListener;
import com.yixia.base.network.NetworkMonitor;
import com.yixia.base.utils.Logger;
import com.yixia.mpplayer.R;
import com.yixia.videoeditor.player.player.PlayerControl;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.dialog.ConfirmDialog.AlertDialogBuilder;

public class NetworkChangeHandler {
    private static final String TAG = NetworkChangeHandler.class.getName();
    private static NetworkChangeHandler instance;
    private PlayerControl playerCallback;
    private Context context;
    private boolean dialogShown = false;


    /**
     * Uses whatever control the most recent startListening stored; with none stored, the button
     * only dismisses the dialog.
     */
    private android.content.DialogInterface.OnClickListener dialogClickListener = new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (playerCallback != null) {
                playerCallback.start();
            }
            dialogInterface.dismiss();
        }
    };
    private int wifiState = 0;
    private int networkType = -1;


    public static NetworkChangeHandler getInstance() {
        if (instance == null) {
            instance = new NetworkChangeHandler();
        }
        return instance;
    }


    private void showNetworkChangedDialog(Context context) {

        // Does nothing for a null context; any exception from create or show is caught and
        // ignored, so no dialog appears.
        if(context != null) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setMessage(context.getString(R.string.network_changed));
        dialogBuilder.setPositiveButton(context.getString(R.string.dialog_confirm), dialogClickListener);
        try {
            Dialog okDialog = dialogBuilder.create();
            okDialog.show();
        } catch (Exception e) {
        }
        }
    }


    /**
     * Replaces any earlier context and control; the context stays referenced until the next call
     * overwrites it.
     */
    public void startListening(Context context, PlayerControl callback) {
        this.playerCallback = callback;
        this.context = context;
        NetworkMonitor.getInstance(context).register(networkListener);
    }

    public void stopListening(Context context) {
        NetworkMonitor.getInstance(context).unregister(networkListener);
    }

    private NetworkChangeListener networkListener = new NetworkChangeListener() {

        @Override
        public void onNetworkChanged(boolean isConnected, NetworkInfo currentInfo, NetworkInfo oldInfo) {
            // A null current network resets both state fields to -1.
            if (currentInfo == null) {
                wifiState = -1;
                networkType = -1;
                Logger.e(TAG, " wifi broken！");
            }
            if (currentInfo != null && isConnected) {
                // On mobile data, all players are released at once, and playback resumes only if
                // the user confirms the dialog.
                if (currentInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    dialogShown = true;
                    showNetworkChangedDialog(context);
                    PlayerManager.getInstance().releaseAll();

                } else {
                    Logger.e(TAG, " wifi cut down!");
                }
                // networkType becomes 2 for mobile and 1 for Wi-Fi; other connected types leave
                // the previous value.
                if (currentInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = 2;
                } else if (currentInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = 1;
                }

            }

        }

    };




}
