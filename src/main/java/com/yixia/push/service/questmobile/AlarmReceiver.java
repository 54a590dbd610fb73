package com.yixia.push.service.questmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily alarm set by AlarmScheduler: starts the QuestMobile init service and sets the next
 * day's alarm at the same time.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, QuestMobleInitService.class));
        } catch (Exception e) {
        }
        AlarmScheduler.scheduleDaily(context, AlarmScheduler.randomHour, AlarmScheduler.randomMinute);
    }
}
