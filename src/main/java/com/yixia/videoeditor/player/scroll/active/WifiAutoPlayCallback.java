/*
 * Activates a list item only when playback is allowed: either a player is already current, or the
 * network and the auto-play settings permit it. Deactivation goes through for any non-null item,
 * with no network or setting check.
 */
package com.yixia.videoeditor.player.scroll.active;

import android.view.View;

import com.yixia.base.BaseApp;
import com.yixia.base.preference.Preferences;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.widget.toast.ToastUtils;

public class WifiAutoPlayCallback implements ListViewItemActiveCalculator.ItemCallback<ScrollItemCallback> {

    private static boolean hasShownMobileToast = false;

    @Override
    public void onItemActive(ScrollItemCallback itemView, View view, int position) {
        boolean wifiAvailable = NetworkUtils.isWifiAvailable(BaseApp.getAppContext());
        // Wi-Fi auto-play needs both Wi-Fi and the Wi-Fi setting. For example, on mobile data with
        // the 4g setting off and no current player, canPlay is false and the item stays inactive.
        boolean wifiAutoPlay = wifiAvailable && Preferences.getSettingAutoPlayWifi("setting_auto_play_wifi", true);
        boolean mobileNetwork = NetworkUtils.isNetworkAvailable(BaseApp.getAppContext()) && !NetworkUtils.isWifiAvailable(BaseApp.getAppContext());
        // && binds tighter than ||, so this reads as wifiAutoPlay || (mobileNetwork && the 4g
        // setting).
        boolean canPlay = wifiAutoPlay || mobileNetwork && Preferences.getSettingAutoPlay4g("setting_auto_play_4g", true);
        if (itemView != null && (PlayerManager.getInstance().getCurrentPlayer() != null || canPlay)) {
            Logger.e("DefaultSingleItemCalculatorCallback", " activeNewCurrentItem:" + position);
            itemView.setActive(view, position);
            // The toast shows only after an activation on mobile data, and at most once per
            // process because the flag is static.
            if (mobileNetwork && !hasShownMobileToast) {
                hasShownMobileToast = true;
                ToastUtils.showMessage(BaseApp.getAppContext(), "您正在使用移动网络观看视频~");
            }
        }
    }

    @Override
    public void onItemInactive(ScrollItemCallback itemView, View view, int position) {
        if (itemView != null) {
            Logger.e("DefaultSingleItemCalculatorCallback", " deactivateCurrentItem:" + position);
            itemView.deactivate(view, position);
        }
    }
}
