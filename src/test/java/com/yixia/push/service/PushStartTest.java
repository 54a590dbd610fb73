/*
 * After App.start, reads the push registration id and waits until the stub server has recorded a
 * token report. It then compares the latest report's token, and checks that the first service the
 * app started is QuestMobleInitService and that at least one alarm is scheduled.
 */
package com.yixia.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.umeng.message.PushAgent;
import com.yixia.base.BaseApp;
import com.yixia.push.service.questmobile.QuestMobleInitService;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.StubReads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * At start the app registers for push, reports its token to the server, starts the
 * QuestMobile setup and sets its alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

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
    public void startReportsTheTokenAndSetsUpQuestMobile() throws Exception {
        App.start();
        String token = PushAgent.getInstance(BaseApp.getAppContext()).getRegistrationId();
        assertFalse(token.isEmpty());
        // The report can arrive after App.start returns, so the test polls until the server's list
        // is non-empty.
        Net.waitFor("the token report", () -> StubReads.read(server, "push_reports").getAsJsonArray().size() > 0);
        JsonArray reports = StubReads.read(server, "push_reports").getAsJsonArray();
        // Reads the newest entry, because the server's list may hold more than one report.
        assertEquals(token, reports.get(reports.size() - 1).getAsJsonObject().get("token").getAsString());

        // getNextStartedService takes the earliest queued service, so QuestMobleInitService must
        // be the first service the app started.
        Intent service = Shadows.shadowOf(BaseApp.getInstance()).getNextStartedService();
        assertNotNull(service);
        assertEquals(QuestMobleInitService.class.getName(), service.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) BaseApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
        assertFalse(Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
