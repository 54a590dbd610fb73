/*
 * Opens the single-post page directly with an intent built the way the router builds it: a Bundle
 * under "RouterBundle" that holds the smid. The app is started first against a running stub
 * server, and the test passes when the title of post m3 is visible.
 */
package com.yixia.miaopai.mypage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The single-post page (route "yx:miaopai/MediaDetailActivity" hosting FeedDetailFragment)
 * by smid; no screen of the app routes to it yet, so it is started as the router starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bySmidShowsThePost() throws Exception {
        HomeActivity home = App.start();
        Bundle routerBundle = new Bundle();
        // The smid is read from inside the nested bundle, not from a top-level extra.
        routerBundle.putString("smid", "m3");
        Intent intent = new Intent(home, MediaDetailActivity.class).putExtra("RouterBundle", routerBundle);
        // The home activity only supplies the context for the intent. Building the page by hand
        // replaces a route start.
        MediaDetailActivity page = Robolectric.buildActivity(MediaDetailActivity.class, intent).setup().get();
        App.settle();
        assertTrue(App.visibleTexts(page).toString(), App.visibleTexts(page).contains("川西的早晨"));
    }
}
