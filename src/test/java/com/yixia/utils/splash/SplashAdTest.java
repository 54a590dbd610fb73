/*
 * Tests the splash ad across two starts. The first App.start lets the splash fetch the ad and
 * store it, and the test polls the manager until an ad is saved and its cached picture is
 * non-empty. A second SplashActivity is then built directly: it shows the ad with its skip button
 * and opens nothing. Clicking skip opens HomeActivity immediately.
 */
package com.yixia.utils.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.yixia.data.SplashAd;
import com.yixia.mp_home.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.home.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The splash asks for the splash ad and keeps its picture; the next start shows it with the
 * skip button, and skip opens home at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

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
    public void firstStartStoresAdSecondShowsItAndSkipOpensHome() throws Exception {
        App.start();
        SplashAdManager manager = SplashAdManager.getInstance();
        // Polls for up to 20 settles because the ad is fetched and saved in the background.
        for (int i = 0; i < 20 && manager.loadSavedAd() == null; i++) {
            App.settle();
        }
        SplashAd ad = manager.loadSavedAd();
        assertNotNull("the first start stored no ad", ad);
        // A non-empty cache file means the picture itself was downloaded, not just the ad record.
        assertTrue(manager.getCacheFile(ad).length() > 0);

        // The skip ring's animation would otherwise move the virtual clock through its 3 s.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_skip).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_content).getVisibility());
        // While the ad shows, the splash has not moved on to home.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.splash_ad_skip).performClick();
        // No settle before this check: the skip opens home within the click.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull("skip opened nothing", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
