/*
 * Reports whether a runtime permission is already granted, using RxPermissions, and treats a check
 * that throws as not granted.
 */
package com.yixia.videoeditor.user.blackshare;

import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions.RxPermissions;

public class PermissionUtils {

    /**
     * 检查权限
     */
    public static boolean checkPermission(FragmentActivity activity, String permission) {
        // Stays false if the check throws.
        boolean res = false;
        try {
            res = new RxPermissions(activity).isGranted(permission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
