package com.yixia.fragmentmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.player.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A user's name on a feed row opens that user's page (a TitleBarFragment made by the router)
 * on top of the home screen; back pops it and the home feed is there again.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentStackTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void routedUserPageStartsOnTopAndBackPopsIt() throws Exception {
        HomeActivity home = App.start();
        Taps.clickText(home.getWindow().getDecorView(), "阿花");
        App.settle();
        List<String> page = App.visibleTexts(home);
        assertTrue(page.toString(), page.contains("阿花") && !page.contains("推荐"));

        home.onBackPressed();
        App.settle();
        List<String> back = App.visibleTexts(home);
        assertTrue(back.toString(), back.contains("推荐") && back.contains("办公室的日常"));
        assertFalse(home.isFinishing());
    }
}
