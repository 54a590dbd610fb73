/*
 * Prompts the user to enable notifications. One button opens the system settings page for this app
 * and then dismisses; the other only dismisses, and touches outside do not close the dialog.
 * openNotificationSettings picks the page by platform level: from Android O on, the app's
 * notification settings screen, keyed by package name; before that, the general app details
 * screen, addressed by a package URI.
 */
package com.yixia.video.videoeditor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.yixia.video.videoeditor.uilibs.R;

/**
 * 提示打开通知权限：“去开启”跳到系统里本应用的通知设置页，“以后再说”关闭。
 */
public class NotificationPermissionDialog extends Dialog {

    public NotificationPermissionDialog(Context context) {
        super(context, R.style.DimEnabledDialog);
        setContentView(R.layout.mpuilibs_dialog_notification_permission);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.notification_permission_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
                dismiss();
            }
        });
        findViewById(R.id.notification_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A plain show, with no extra setup.
     */
    public void showDialog() {
        show();
    }

    private void openNotificationSettings() {
        Context context = getContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because the dialog's context may not be an activity, and starting an activity
        // from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
