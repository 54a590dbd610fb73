/*
 * Builds the bottom-anchored action dialog for a user page and wires a ShareClickListener to its
 * items. The block item, the chat item and the hidden report item are set only when the user is
 * not the signed-in account. Share is always on and delete always off.
 */
package com.yixia.videoeditor.user.blackshare;

import android.content.Context;
import android.view.Gravity;

import com.yixia.base.account.AccountManager;
import com.yixia.bean.user.POUser;
import com.yixia.video.videoeditor.view.ActionDialog;

/**
 * 用户中心弹窗
 */
public class ShareDialogHelper {

    public static void showShareDialog(Context context, POUser user) {
        ActionDialog dialog = new ActionDialog(context, false);
        dialog.setGravity(Gravity.BOTTOM);
        // Requires a non-null suid on user.
        if (!user.getSuid().equals(AccountManager.getInstance().getSuid())) {
            dialog.setBlackItemVisible(true, user.getBlacked());
            dialog.setReportVisible(false);
            dialog.showChatItem();
        }
        dialog.setShareVisible(true);
        dialog.setDeleteVisible(false);

        ShareClickListener shareClickListener = new ShareClickListener();
        shareClickListener.init(context, dialog, user);
        dialog.setItemClickListener(shareClickListener);
    }
}
