package com.yixia.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yixia.base.BaseApp;
import com.yixia.base.db.DeliverCacheDao;
import com.yixia.base.net.core.NetConfig;
import com.yixia.deliver.upload.DeliverRetryTask;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.StubReads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start and exit reach the log server; an event that could not be sent is kept
 * and sent again by the retry task.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliverUploadTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The statistics object lives as long as the process: each test starts with a fresh one,
        // as a new process would.
        ReflectionHelpers.setStaticField(
                Class.forName("com.yixia.deliver.upload.DeliverStatistics$SingletonHolder"), "instance", null);
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartIsUploaded() throws Exception {
        App.start();
        Net.waitFor("the start event", () -> "start".equals(eventId()));
        JsonObject start = event();
        assertEquals(1, start.get("startType").getAsInt());
        assertTrue(start.get("startAt").getAsLong() > 0);
    }

    @Test
    public void failedUploadIsKeptAndRetried() throws Exception {
        String base = NetConfig.getBaseUrl();
        NetConfig.setBaseUrl("http://127.0.0.1:1/");
        DeliverStatistics.getInstance().reportEnterApp(BaseApp.getAppContext());
        DeliverCacheDao dao = new DeliverCacheDao(PODeliverCache.class);
        Net.waitFor("the cached start event", () -> !dao.queryByType(0).isEmpty());
        int before = count();

        NetConfig.setBaseUrl(base);
        new DeliverRetryTask().retry();
        Net.waitFor("the resend", () -> dao.queryByType(0).isEmpty());
        // Rows other tests left behind go out as well; the start event is among the uploads.
        assertTrue(count() > before);
    }

    private int count() throws Exception {
        return StubReads.read(server, "deliver_count").getAsJsonObject().get("count").getAsInt();
    }

    /** The first event of the last upload. */
    private JsonObject event() throws Exception {
        JsonObject result = StubReads.read(server, "deliver_count").getAsJsonObject();
        if (result.get("last") == null || result.get("last").isJsonNull()) {
            return new JsonObject();
        }
        return result.getAsJsonObject("last").getAsJsonArray("event").get(0).getAsJsonObject();
    }

    private String eventId() throws Exception {
        JsonObject event = event();
        return event.has("eventId") ? event.get("eventId").getAsString() : "";
    }
}
