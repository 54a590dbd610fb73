package com.yixia.base.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.ad.AdSettings;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * At start the app fetches the global config and keeps its session id and ad switches.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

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
    public void startStoresTheServersConfig() throws Exception {
        AdSettings.getInstance().setAdsEnabled(true);
        App.start();
        Net.waitFor("the session id", () -> POGlobal.getLocalSessionId().startsWith("s"));
        // The seed's config turns the SDK ads off.
        assertFalse(AdSettings.getInstance().isAdsEnabled());
        assertTrue(POGlobal.getLocalSessionId().length() > 1);
    }
}
