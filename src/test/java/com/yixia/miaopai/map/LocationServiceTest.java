package com.yixia.miaopai.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.services.core.StandInMap;
import com.yixia.base.db.DeliverCacheDao;
import com.yixia.deliver.PODeliverCache;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.player.player.PlayerManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * At start the app locates the device through the map service and reports the fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // players started in this test belong to this test's app
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void startReportsTheDevicePosition() throws Exception {
        App.start();

        List<PODeliverCache> located = new ArrayList<PODeliverCache>();
        for (PODeliverCache cached : new DeliverCacheDao(PODeliverCache.class).queryByType(1)) {
            if ("location".equals(cached.getKey())) {
                located.add(cached);
            }
        }
        // one report per start of the app (earlier tests in this run started it too)
        assertTrue(located.size() >= 1);
        JSONObject data = new JSONObject(located.get(located.size() - 1).getData());
        double[] position = StandInMap.position();
        assertEquals(String.format("%.6f", position[1]), data.getString("lng"));
        assertEquals(String.format("%.6f", position[0]), data.getString("lat"));
        assertEquals(position[0], LocationService.getInstance().getLastLocation().getLatitude(), 1e-6);
    }
}
