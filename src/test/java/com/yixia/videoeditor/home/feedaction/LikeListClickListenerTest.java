package com.yixia.videoeditor.home.feedaction;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.home.ui.HomeRecommendFragment;
import com.yixia.videoeditor.home.ui.HomeRecommendFragmentTest;
import com.yixia.videoeditor.player.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J6: tapping a post's like count opens who liked it (1/media/liked_users.json). No list row of
 * the home feed carries the listener (only BaseFeedHolder, which no adapter creates, sets it on its
 * like count), so the tap reaches the listener the way BaseFeedHolder binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeListClickListenerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        Statics.forgetDatabase();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void likeCountOpensWhoLiked() throws Exception {
        Net.loginAs("u2");
        HomeActivity home = App.start();
        HomeRecommendFragment feed = HomeRecommendFragmentTest.find(home.getSupportFragmentManager(), HomeRecommendFragment.class);
        FeedBean post = null;
        for (BaseItemData item : feed.itemDataList) {
            if ("m1".equals(((FeedBean) item).getSmid())) {
                post = (FeedBean) item;
            }
        }
        LikeListClickListener listener = new LikeListClickListener();
        listener.setup(home, post, feed);
        View likeCount = new View(home);
        likeCount.setOnClickListener(listener);
        likeCount.performClick();
        App.settle();

        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("浏览和点赞次数"));
        assertTrue(texts.toString(), texts.contains("小明"));
        assertTrue(texts.toString(), texts.contains("猫叔"));
        assertTrue(texts.toString(), texts.contains("旅行的鱼"));
    }
}
