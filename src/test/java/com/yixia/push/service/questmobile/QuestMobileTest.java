/*
 * Builds QuestMobleInitService from the intent the app queued at start and drives it by hand. The
 * first test stops the server during one start command so the request fails. It then starts a new
 * server and expects that server to record exactly one channel request on the next start. The
 * second test fires the alarm aimed at AlarmReceiver and expects the service to start again and a
 * new alarm to be set exactly one day later.
 */
package com.yixia.push.service.questmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.yixia.base.BaseApp;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.StubReads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The QuestMobile setup the app starts tries again after a failed request, and its daily
 * alarm comes back every day.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestMobileTest {

    /**
     * Reassigned inside the first test, so tearDown stops the server started last.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFailedChannelRequestIsSentAgainOnTheNextStart() throws Exception {
        App.start();
        Intent start = Shadows.shadowOf(BaseApp.getInstance()).getNextStartedService();
        ServiceController<QuestMobleInitService> service =
                Robolectric.buildService(QuestMobleInitService.class, start).create();
        // With no server listening, the request in the first start command fails.
        server.stop();
        service.startCommand(0, 1);
        App.settle();

        server = Net.startServer();
        service.startCommand(0, 2);
        // The count is read from the newly started server, so a count of 1 means exactly the one
        // request resent on the second start.
        Net.waitFor("the channel request", () -> StubReads.read(server, "channel_requests")
                .getAsJsonObject().get("count").getAsInt() == 1);
    }

    @Test
    public void theDailyAlarmComesBackTheNextDay() throws Exception {
        App.start();
        // Takes the service intent queued at start off the queue, so the later read sees only the
        // service the alarm started.
        Shadows.shadowOf(BaseApp.getInstance()).getNextStartedService();
        ShadowAlarmManager alarms = Shadows.shadowOf(
                (AlarmManager) BaseApp.getAppContext().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = dailyAlarm(alarms);
        assertNotNull(daily);

        alarms.fireAlarm(daily);
        // Running the main looper lets the receiver handle the fired alarm before the started
        // service is read.
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(BaseApp.getInstance()).getNextStartedService();
        assertEquals(QuestMobleInitService.class.getName(), started.getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm next = dailyAlarm(alarms);
        assertNotNull("no daily alarm after the first one fired", next);
        // The next trigger must be the first trigger plus INTERVAL_DAY, which is 86,400,000 ms.
        assertEquals(daily.triggerAtTime + AlarmManager.INTERVAL_DAY, next.triggerAtTime);
    }

    /**
     * Finds the alarm whose PendingIntent targets AlarmReceiver by component. Intents without a
     * component are skipped, and null is returned when no alarm matches.
     */
    private static ShadowAlarmManager.ScheduledAlarm dailyAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null
                    && AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }
}
