/*
 * Handles each incoming notification message from Umeng. dealWithNotificationMessage reads type,
 * action and dimension from the extras, calls reportArrive to send an arrival event to
 * DeliverStatistics, then calls showNotification. showNotification builds the launch intent
 * carrying those extras and posts a notification keyed by the message id. Both steps run for every
 * non-null message, whatever its type.
 */
package com.yixia.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.yixia.deliver.upload.DeliverStatistics;

import java.util.Map;

/**
 * Handles the Umeng push messages that arrive: reports the arrival and shows a notification whose
 * tap opens the app with the message's extras ("umeng", "type", "action", "taskid", "umengmsg",
 * "dimension"), which the splash's PushMessageHandler dispatches.
 */
public class PushMessageHandler extends UmengMessageHandler {

    private static final String CHANNEL_ID = "push";

    private final Context context;

    public PushMessageHandler(Context context) {
        // The application context is kept when there is one, so the handler does not hold on to
        // the context that created it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void dealWithNotificationMessage(Context ctx, UMessage msg) {
        if (msg == null) {
            return;
        }
        Map<String, String> extra = msg.extra;
        // type stays -1 when the extras lack "type" or it is not a number. parseInt throws for
        // both null and non-numeric text, and the exception is caught.
        int type = -1;
        String action = "";
        String dimension = null;
        if (extra != null) {
            try {
                type = Integer.parseInt(extra.get("type"));
            } catch (Exception e) {
                //ignore
            }
            // action defaults to "", so it is never null when it reaches the report or the intent.
            action = extra.get("action") != null ? extra.get("action") : "";
            dimension = extra.get("dimension");
        }
        reportArrive(msg.msg_id, type, action);
        showNotification(msg, type, action, dimension);
    }

    /**
     * Same codes as the click report: type 0 names a user, the video types name a post.
     */
    private void reportArrive(String msgId, int type, String action) {
        // Types 0, 1 and 2 become "1", "2" and "3". Any other type is sent as its own number, so 5
        // gives "5" and -1 gives "-1".
        String code = type == 0 ? "1" : type == 1 ? "2" : type == 2 ? "3" : String.valueOf(type);
        // action goes in the fourth argument for a user (type 0) and in the fifth for post types
        // 1, 2 and 4 through 7. Every other type sends neither.
        if (type == 0) {
            DeliverStatistics.getInstance().reportPushArrive("2", msgId, code, action, "", "", "4");
        } else if (type == 1 || type == 2 || (type >= 4 && type <= 7)) {
            DeliverStatistics.getInstance().reportPushArrive("2", msgId, code, "", action, "", "4");
        } else {
            DeliverStatistics.getInstance().reportPushArrive("2", msgId, code, "", "", "", "4");
        }
    }

    private void showNotification(UMessage msg, int type, String action, String dimension) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // When the package has no launch activity, a bare MAIN intent limited to this package
            // is used instead.
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        // The intent is started from outside any activity, so it has to open in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("umeng", true);
        intent.putExtra("type", type);
        intent.putExtra("action", action);
        intent.putExtra("taskid", msg.msg_id);
        if (msg.getRaw() != null) {
            intent.putExtra("umengmsg", msg.getRaw().toString());
        }
        if (!TextUtils.isEmpty(dimension)) {
            intent.putExtra("dimension", dimension);
        }
        // The same message id always gives the same id. A repeat therefore replaces the earlier
        // notification, and FLAG_UPDATE_CURRENT refreshes its extras. Without an id, the current
        // time truncated to int is used.
        int id = msg.msg_id != null ? msg.msg_id.hashCode() : (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26. Creating one that already exists leaves it as it is, so
        // this runs on every message.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // When the app has no icon resource (0), a system chat icon is used, so the notification
        // still has a small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Auto-cancel removes the notification once it is tapped.
        manager.notify(id, builder.build());
    }
}
