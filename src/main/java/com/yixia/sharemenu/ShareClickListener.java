/*
 * Handles clicks in the share menu dialog. Platform entries send the share through ShareUtils,
 * cancel closes the dialog, and most other ids fall through to CopyLinkListener. init must run
 * before any click. Once share info is set, every click ends by dismissing the dialog.
 */
package com.yixia.sharemenu;

import android.content.Context;
import android.view.View;

import com.example.mp_business.R;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.bean.share.POShare;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.share.ShareUtils;
import com.yixia.video.videoeditor.view.ShareMenuDialog;
import com.yixia.widget.toast.ToastUtils;

public class ShareClickListener implements View.OnClickListener{

	private Context context;
	private LoginChecker bridgeCallback;
    private POShare shareInfo;
    private ShareMenuDialog dialog;

	public ShareClickListener() {
	}

	public void init(Context context, ShareMenuDialog dialog,
			POShare shareInfo, 	LoginChecker bridgeCallback) {
		this.context = context;
		this.dialog = dialog;
		this.bridgeCallback = bridgeCallback;
		this.shareInfo = shareInfo;
	}

	@Override
	public void onClick(View v) {
		// Without share info the click is ignored and the dialog stays open.
		if (shareInfo == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.sina_weibo) {
			checkNetwork();

			// 分享微博将同时分享小视频的图片
			if (bridgeCallback.isLoggedIn(context)) {
				// These flags are set only for a logged-in user. Otherwise the Weibo share goes
				// out with the share info as given.
				shareInfo.setIssharePic(true);
                shareInfo.setWeiboEndStr(" ");
			}

			ShareUtils.newInstance(shareInfo).sendWeibo(context);
		} else if (id == R.id.weixin) {
			checkNetwork();
			ShareUtils.newInstance(shareInfo).sendWX(context, 100, 100);
		} else if (id == R.id.weixin_friends) {
			checkNetwork();
			ShareUtils.newInstance(shareInfo).sendWXFriends(context, 100, 100);
		} else if (id == R.id.qq) {
			checkNetwork();
			ShareUtils.newInstance(shareInfo).sendQQ(context);
		} else if (id == R.id.cancel_button) {
			dialog.dismiss();
		} else if (id == R.id.qq_zone) {
			checkNetwork();
			ShareUtils.newInstance(shareInfo).sendQQZone(context);
		} else if (id != R.id.forward_button && id != R.id.video_delete && id != R.id.home_video
				&& id != R.id.top_video && id != R.id.downloadVideo && id != R.id.tv_start_chat
				&& id != R.id.cachevideo_download) {
			// Ids outside the excluded list go to a new CopyLinkListener, which acts only on the
			// copy-link id, so other ids here just close the dialog.
			CopyLinkListener copyLinkListener = new CopyLinkListener();
			copyLinkListener.init(context, shareInfo);
			 copyLinkListener.onClick(v);
		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * With no network this shows a long toast and dismisses the dialog, and the caller still goes
	 * on to its share call.
	 */
	private void checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showLongToast(context, R.string.no_net_message);
			dialog.dismiss();
		}
	}
}
