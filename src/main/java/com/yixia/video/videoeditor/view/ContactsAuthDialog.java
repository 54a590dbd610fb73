/*
 * Asks before requesting contact-read access. Confirming dismisses the dialog and starts the
 * platform's READ_CONTACTS request against the given activity; the other button only dismisses.
 * Touches outside the dialog do not close it.
 */
package com.yixia.video.videoeditor.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.yixia.video.videoeditor.uilibs.R;

/**
 * 请求读取通讯录，用来找到通讯录里的好友：“去授权”发起系统权限申请，“暂不”关闭。
 */
public class ContactsAuthDialog extends Dialog {
    /**
     * 权限申请的请求码，结果回到 activity 的 onRequestPermissionsResult
     */
    private static final int REQUEST_CODE_CONTACTS = 0x101;

    public ContactsAuthDialog(final Activity activity) {
        super(activity, R.style.DimEnabledDialog);
        setContentView(R.layout.mpuilibs_dialog_contacts_auth);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.contacts_auth_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request, so the dialog is gone whatever the user answers;
                // the answer reaches the activity under this request code.
                dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_CONTACTS);
            }
        });
        findViewById(R.id.contacts_auth_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
