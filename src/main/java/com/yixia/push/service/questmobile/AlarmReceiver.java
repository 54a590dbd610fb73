package com.yixia.push.service.questmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily alarm set by AlarmScheduler (a repeating alarm): starts the QuestMobile init service.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, QuestMobleInitService.class));
        } catch (Exception e) {
        }
    }
}
