/*
 * Opens the share menu as a full-width dialog at the bottom of the screen that closes on an
 * outside touch. Its ShareClickListener holds the dialog so each click can dismiss it.
 */
package com.yixia.sharemenu;

import android.content.Context;
import android.view.Gravity;

import com.yixia.bean.share.POShare;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.video.videoeditor.view.ShareMenuDialog;

public class ShareDialogLauncher {
	public static void show(Context context, POShare share,
			LoginChecker bridgeCallback) {
		ShareMenuDialog dialog = new ShareMenuDialog(context, false);

		dialog.setGravity(Gravity.BOTTOM);
		dialog.setCancelOnTouchOutside(true);
		dialog.setFullWidth(true);

        ShareClickListener shareListener = new ShareClickListener();

		shareListener.init(context,
				dialog, share, bridgeCallback);

		dialog.show(shareListener);
	}
}
