/*
 * Asks the server for the latest version and, when it is newer and has a download url, shows a
 * confirm dialog on whichever activity is resumed when the answer arrives; confirming opens the
 * url with openOuterUrl. Manual checks also toast when nothing is newer or the request fails.
 */
package com.yixia.utils.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yixia.base.BaseApp;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.utils.UrlJumpUtils;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.toast.ToastUtils;

/**
 * 检查新版本。有新版本时在当前显示的页面上弹出更新提示，确定后用浏览器下载安装包。
 * 提示显示在应用记下的当前页面上(BaseApp.getResumedActivity)
 */
public class UpdateManager {

    public UpdateManager(Context context) {
    }

    /**
     * @param auto true为自动检查：已是最新或请求失败时不提示
     */
    public void checkUpdate(final boolean auto) {
        NetServiceFactory.getInstance().create(UpdateApi.class).getLatestVersion().enqueue(new ResultCallback<UpdateInfo>() {
            @Override
            public void onComplete(UpdateInfo info) throws Exception {
                // Example: server 120 and installed 118 shows the dialog; equal codes, a null info
                // or an empty url fall to the toast branch, which only manual checks show.
                if (info != null && !TextUtils.isEmpty(info.getUrl())
                        && info.getVersion_code() > ConnectionUtils.getInstance().getVersionCode()) {
                    showUpdateDialog(info);
                } else if (!auto) {
                    ToastUtils.showToast("已是最新版本");
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (!auto) {
                    ToastUtils.showToast("检查更新失败，请稍后重试");
                }
            }
        });
    }

    private void showUpdateDialog(final UpdateInfo info) {
        // The activity is looked up when the response arrives, not when the check started, so the
        // dialog goes to the page open at that moment; a null or finishing page means no dialog.
        final Activity activity = BaseApp.getResumedActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(info.getDesc()) ? "" : info.getDesc();
        new ConfirmDialog.AlertDialogBuilder(activity)
                .setTitle("发现新版本 " + (info.getVersion_name() == null ? "" : info.getVersion_name()))
                .setMessage(message)
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the url opens; if no app can open it,
                        // startView catches the error and nothing happens.
                        dialog.dismiss();
                        UrlJumpUtils.openOuterUrl(activity, info.getUrl());
                    }
                })
                .create()
                .show();
    }
}
