package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.yixia.bean.feed.base.FeedHeadBeanMode;
import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.videoeditor.player.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * J5: a category in the home list's recommendation header opens that category's channel page,
 * which lists the category's posts from 1/category/feed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedChannelActivityTest {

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
    public void categoryClickOpensItsChannelFeed() throws Exception {
        HomeActivity home = App.start();
        HomeRecommendFragment feed = HomeRecommendFragmentTest.find(home.getSupportFragmentManager(), HomeRecommendFragment.class);
        // A recommendation header row with one category, as the feed list carries it.
        feed.itemDataList.add(0, new Gson().fromJson(
                "{\"feedHeadBeans\": [{\"type\": \"category\", \"category\": {\"categoryid\": \"2\", \"name\": \"萌宠\"}}]}",
                FeedHeadBeanMode.class));
        feed.refreshAdapterData();
        App.settle();

        RecyclerView list = home.findViewById(R.id.mRecyclerview);
        RecyclerView header = list.getChildAt(0).findViewById(R.id.feed_header_main_recommend);
        header.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FeedChannelActivity.class.getName(), intent.getComponent().getClassName());

        FeedChannelActivity channel = Robolectric.buildActivity(FeedChannelActivity.class, intent).setup().get();
        App.settle();
        List<String> texts = App.visibleTexts(channel);
        assertTrue(texts.toString(), texts.contains("萌宠"));
        assertTrue(texts.toString(), texts.contains("三只猫排排坐"));
        assertFalse(texts.contains("办公室的日常"));
    }
}
