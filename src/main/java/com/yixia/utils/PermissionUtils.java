/*
 * Opens this app's system settings page and reports whether the app may post notifications.
 * isNotificationEnabled picks a reflective check by API level. From 26 it asks the
 * NotificationManager's non-public service through areNotificationsEnabledForPackage; below 26 it
 * queries AppOpsManager.checkOpNoThrow for OP_POST_NOTIFICATION. Exceptions inside the reflective
 * calls are swallowed, and each check then returns its default: false for the AppOps path and true
 * for the service path.
 */
package com.yixia.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionUtils {

    public static void openAppSettings(Context context) throws Exception {
        Intent localIntent = new Intent();
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings screen; errors from startActivity propagate to the caller.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            // The package URI built from this app's package name selects which app's details page
            // opens.
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), ""));
        } else if (Build.VERSION.SDK_INT <= 8) {
            // Below API 9 the settings app's InstalledAppDetails activity is targeted directly,
            // with the package name passed as an extra.
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return isNotificationEnabledByService(context);
        } else {
            return isNotificationEnabledByAppOps(context);
        }
    }

    /**
     * Returns false for a null context or when any reflective step throws. Below KITKAT it
     * returns true without checking.
     */
    public static boolean isNotificationEnabledByAppOps(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant are
                // looked up reflectively; the field is static, so the argument given to get is
                // ignored.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; any other mode yields false.
                result = ((Integer) checkOpNoThrowMethod.invoke(mAppOpsManager, value, uid, pkg) == AppOpsManager
                        .MODE_ALLOWED);
            } else {
                result = true;
            }
        } catch (Exception ignore) {
        }

        return result;
    }

    public static boolean isNotificationEnabledByService(Context context) {
        // Starts true, so a reflective failure reports notifications as enabled; a null context
        // throws here, before the try.
        boolean result = true;
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is declared on the manager's runtime class and is not public, hence
            // getDeclaredMethod plus setAccessible; the returned service object is searched the
            // same way.
            Method getService = manager.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object iNotificationManager = getService.invoke(manager);

            Method areNotificationsEnabledForPackageMethod = iNotificationManager.getClass().getDeclaredMethod
                    ("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            areNotificationsEnabledForPackageMethod.setAccessible(true);

            result = (boolean) areNotificationsEnabledForPackageMethod.invoke(iNotificationManager, pkg, uid);
        } catch (Exception ignore) {
        }

        return result;
    }
}
