/*
 * Starts the app through the splash screen. It checks that the home feed page was cached as
 * exactly one HOME_FEED row holding "smid" fields, and that the home screen shows both bottom bar
 * labels.
 */
package com.yixia.videoeditor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.insdb.cachedata.CacheDao;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.insdb.cachedata.CacheDataType;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The splash prefetches the first home page into the cache the home feed reads, then opens
 * the home screen with its bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void splashCachesFirstPageAndOpensHome() throws Exception {
        HomeActivity home = App.start();

        // The cache table is filtered on its type column, so rows of other cache types do not
        // count.
        List<CacheData> cached = new CacheDao(CacheData.class).getQueryBuilder()
                .where().eq("type", CacheDataType.HOME_FEED).query();
        // Exactly one row is expected, so a second prefetch stored as a new row would fail the
        // test.
        assertEquals(1, cached.size());
        // The stored data is checked for the literal JSON key "smid", which shows that feed items
        // were written.
        assertTrue(cached.get(0).data.contains("\"smid\""));

        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("首页"));
        assertTrue(texts.toString(), texts.contains("我的"));
    }
}
