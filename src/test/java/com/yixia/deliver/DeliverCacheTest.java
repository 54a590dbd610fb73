package com.yixia.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.base.BaseApp;
import com.yixia.base.db.DeliverCacheDao;
import com.yixia.base.net.core.NetConfig;
import com.yixia.deliver.upload.DeliverStatistics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A statistics event that cannot be sent is kept in the app's database for a later retry.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliverCacheTest {

    @Test
    public void unsentStartEventIsCachedInDatabase() throws Exception {
        // A fresh statistics object, as in a new process: the app's start may already have been
        // reported by another test's screens.
        ReflectionHelpers.setStaticField(
                Class.forName("com.yixia.deliver.upload.DeliverStatistics$SingletonHolder"), "instance", null);
        // Nothing listens on port 1: the upload fails and the event goes to the cache.
        NetConfig.setBaseUrl("http://127.0.0.1:1/");
        DeliverStatistics.getInstance().reportEnterApp(BaseApp.getAppContext());

        DeliverCacheDao dao = new DeliverCacheDao(PODeliverCache.class);
        List<PODeliverCache> cached = null;
        for (int i = 0; i < 100 && (cached == null || cached.isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            cached = dao.queryByType(0);
        }
        assertEquals(1, cached.size());
        assertEquals("start", cached.get(0).getKey());
        JSONObject data = new JSONObject(cached.get(0).getData());
        assertTrue(data.getJSONArray("event").getJSONObject(0).has("startAt"));
    }
}
