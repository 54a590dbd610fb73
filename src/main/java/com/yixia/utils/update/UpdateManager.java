package com.yixia.utils.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.utils.UrlJumpUtils;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 检查新版本。有新版本时在当前显示的页面上弹出更新提示，确定后用浏览器下载安装包。
 * 提示需要页面，所以从第一次创建起(首页启动时)记下最近显示的页面
 */
public class UpdateManager {

    private static WeakReference<Activity> resumedActivity;
    private static boolean tracking;

    public UpdateManager(Context context) {
        Context appContext = context.getApplicationContext();
        if (!tracking && appContext instanceof Application) {
            tracking = true;
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumedActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (resumedActivity != null && resumedActivity.get() == activity) {
                        resumedActivity = null;
                    }
                }
            });
        }
    }

    /**
     * @param auto true为自动检查：已是最新或请求失败时不提示
     */
    public void checkUpdate(final boolean auto) {
        NetServiceFactory.getInstance().create(UpdateApi.class).getLatestVersion().enqueue(new ResultCallback<UpdateInfo>() {
            @Override
            public void onComplete(UpdateInfo info) throws Exception {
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
        final Activity activity = resumedActivity != null ? resumedActivity.get() : null;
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
                        dialog.dismiss();
                        UrlJumpUtils.openOuterUrl(activity, info.getUrl());
                    }
                })
                .create()
                .show();
    }
}
