/*
 * Activates and deactivates list items as they become current, except while the player is in
 * fullscreen. On the first activation seen while a non-Wi-Fi network is up, it shows a one-time
 * toast saying the video is playing over the mobile network.
 */
package com.yixia.videoeditor.player.scroll.active;

import android.view.View;

import com.yixia.base.BaseApp;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.widget.toast.ToastUtils;

public class MobileNetworkCallback implements ListViewItemActiveCalculator.ItemCallback<ScrollItemCallback> {

    /**
     * Static, so the toast appears at most once per process across all instances.
     */
    private static boolean hasShownMobileToast = false;

    @Override
    public void onItemActive(ScrollItemCallback itemView, View view, int position) {
        // The toast check runs before the fullscreen check, so it can fire even when the item
        // itself is not activated.
        if (NetworkUtils.isNetworkAvailable(BaseApp.getAppContext()) && !NetworkUtils.isWifiAvailable(BaseApp.getAppContext()) && !hasShownMobileToast) {
            hasShownMobileToast = true;
            ToastUtils.showMessage(BaseApp.getAppContext(), "您正在使用移动网络观看视频~");
        }
        if (itemView != null && !FullScreenSwitchUtils.getInstance().isFullScreen()) {
            Logger.e("DefaultSingleItemCalculatorCallback", " activeNewCurrentItem:" + position);
            itemView.setActive(view, position);
        }
    }

    @Override
    public void onItemInactive(ScrollItemCallback itemView, View view, int position) {
        // In fullscreen, deactivation is skipped just as activation is, leaving the item's state
        // unchanged.
        if (itemView != null && !FullScreenSwitchUtils.getInstance().isFullScreen()) {
            Logger.e("DefaultSingleItemCalculatorCallback", " deactivateCurrentItem:" + position);
            itemView.deactivate(view, position);
        }
    }
}
