/*
 * Opens the black feed as u2 through BlackListTest.openFromDiscovery, taps the first row's like
 * count, and checks which users the list of likers shows. setUp calls Statics.reset and
 * Statics.forgetDatabase before it starts the server, then logs in and clears the discovery cache.
 * tearDown releases players before it stops the server.
 */
package com.yixia.videoeditor.home.feedaction;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yixia.miaopai.faxian.ui.ui.DiscoveryFragmentTest;
import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.videoeditor.blacklist.ui.BlackListActivity;
import com.yixia.videoeditor.blacklist.ui.BlackListTest;
import com.yixia.videoeditor.player.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Tapping a post's like count in the black feed opens who liked it (1/media/liked_users.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LikeListClickListenerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        Statics.forgetDatabase();
        server = Net.startServer();
        Net.loginAs("u2");
        DiscoveryFragmentTest.clearCache();
    }

    @After
    public void tearDown() {
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void likeCountOpensWhoLiked() throws Exception {
        BlackListActivity black = BlackListTest.openFromDiscovery();
        View first = BlackListTest.fragment(black).recyclerView.getLayoutManager().findViewByPosition(0);
        // The click goes to the count text, not to the like icon; BlackListTest taps the icon to
        // toggle the like.
        first.findViewById(R.id.feed_black_liked_num_tv).performClick();
        App.settle();

        // m7 is liked by u3 and u1
        List<String> texts = App.visibleTexts(black);
        assertTrue(texts.toString(), texts.contains("浏览和点赞次数"));
        assertTrue(texts.toString(), texts.contains("猫叔"));
        assertTrue(texts.toString(), texts.contains("小明"));
        // A user who did not like m7 must be absent, so the list has to hold this post's likers
        // and not every user.
        assertTrue(texts.toString(), !texts.contains("旅行的鱼"));
    }
}
