/*
 * Schedules two alarms for the channel work. One is a daily repeating broadcast to AlarmReceiver
 * at a set time of day. The other is a one-shot start of QuestMobleInitService that fires at once.
 * The random hour and minute are drawn once, when the class loads. So every call in one process
 * that passes them uses the same time.
 */
package com.yixia.push.service.questmobile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Random;

public class AlarmScheduler {

    /**
     * Ranges are 0 to 23 here and 0 to 59 for the minute, drawn from separate Random instances.
     */
    public static int randomHour = new Random().nextInt(24);
    public static int randomMinute = new Random().nextInt(60);

    public static void scheduleDaily(Context context, int hour, int minute) {
        // A fixed request code reuses one PendingIntent, so each call replaces the previous alarm.
        int requestCode = 0;
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = null;
        try {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setAlarm(context, pendingIntent, hour, minute, true);
    }

    private static void setAlarm(Context context, PendingIntent pendingIntent, int hour, int minute, boolean cancelFirst) {
        // Cancelling first clears any earlier alarm bound to the same PendingIntent before the new
        // one is set.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (cancelFirst) {
            am.cancel(pendingIntent);
        }

        long elapsedRealtimeCurrentTimeMillis = SystemClock.elapsedRealtime();
        long currentTimeMillis = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Example: at 14:30 with hour 9 and minute 15, today's 09:15 has passed, so the target
        // moves to 09:15 tomorrow, a delay of 18h45m.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long targetTime = calendar.getTimeInMillis();
        if (currentTimeMillis > targetTime) {
            calendar.add(Calendar.DATE,1);
            targetTime = calendar.getTimeInMillis();
        }

        //计算当前时间到targetTime的时间间隔,然后与elapsedRealtimeCurrentTime相加,得出实际的触发时间
        long delay = targetTime - currentTimeMillis;
        // Converts the wall-clock delay to the elapsed-realtime base that the branch for versions
        // before 21 uses.
        long result_time = elapsedRealtimeCurrentTimeMillis + delay;

        if (delay < 0) {
            am.cancel(pendingIntent);
        } else {
            try {
                // API 21+ repeats daily on the wall clock (type 0 is RTC_WAKEUP); older versions
                // repeat daily on elapsed realtime.
                if (Build.VERSION.SDK_INT >= 21)
                    am.setRepeating(0, targetTime, AlarmManager.INTERVAL_DAY, pendingIntent);
                else
                    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, result_time,
                            AlarmManager.INTERVAL_DAY, pendingIntent);
            } catch (Exception e) {}
        }
    }

    public static  void scheduleWakeup(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, QuestMobleInitService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        long elapsedRealtimeCurrentTimeMillis = SystemClock.elapsedRealtime();
        // The trigger time is the current elapsed realtime, so the service starts right away;
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent for request code 0.
        try { am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtimeCurrentTimeMillis , pendingIntent); } catch (Exception e) {}
    }

}
