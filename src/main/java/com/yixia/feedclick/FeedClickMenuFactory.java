/*
 * Builds the bottom-sheet menu for one feed item. It chooses which actions are visible from who
 * owns the item and where it is opened, then hands every input to a ShareMenuListener attached to
 * the dialog.
 */
package com.yixia.feedclick;

import android.content.Context;
import android.view.Gravity;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.feedclick.api.FeedActionApi;
import com.yixia.feedclick.listener.ShareMenuListener;
import com.yixia.feedclick.notlike.NotLikeDialog;
import com.yixia.video.videoeditor.view.ShareMenuDialog;

public class FeedClickMenuFactory {

    public static ShareMenuDialog createFeedMenu(Context context, FeedBean bean, int position, NotLikeDialog.OnNotLikeListener notLikeListener, FeedActionApi
            feedServer, BaseFragment bf, boolean isInPlayPanel, final IntEventListener feedclickListener) {
        ShareMenuDialog mMenu = new ShareMenuDialog(context, false);
        // The viewer owns the item when its user's suid is non-empty and equals the logged-in
        // suid; owners see delete in place of report.
        if (bean.getUser() != null && StringUtils.isNotEmpty(bean.getUser().getSuid()) && bean.getUser().getSuid().equals(AccountManager.getInstance().getSuid())) {
            mMenu.setDeleteVisible(true);
            mMenu.setReportVisible(false);
        } else {
            mMenu.setDeleteVisible(false);
            mMenu.setReportVisible(true);
        }
        mMenu.setDownloadVisible(false);
        // Collect options are hidden inside the play panel. Elsewhere, exactly one of collect or
        // cancel-collect is shown, depending on whether getCollected is 0, and neither setter runs
        // when the item has no user suid.
        if (!isInPlayPanel) {
            if (bean.getUser() != null && StringUtils.isNotEmpty(bean.getUser().getSuid())) {
                if (bean.getCollected() == 0) {
                    mMenu.setCollectVisible(true);
                    mMenu.setCancelCollectVisible(false);
                } else {
                    mMenu.setCancelCollectVisible(true);
                    mMenu.setCollectVisible(false);
                }
            }
        } else {
            mMenu.setCollectVisible(false);
            mMenu.setCancelCollectVisible(false);
        }
        mMenu.setBlockVisible(false);
        mMenu.setCopyLinkVisible(false);
        mMenu.setShareVisible(true);
        mMenu.setNotLikeVisible(true);

        // The listener receives the dialog along with position, bean, API and callbacks, and is
        // attached before the dialog is returned.
        ShareMenuListener listener = new ShareMenuListener();
        listener.initialize(position, bean, context, mMenu, notLikeListener, feedServer, bf, feedclickListener);
        mMenu.setMenuListener(listener);
        mMenu.setGravity(Gravity.BOTTOM);
        return mMenu;
    }
}
