/*
 * Starts the app from the cached first page and taps a category in the header strip of the home
 * list. It checks that the started intent targets FeedChannelActivity, then builds that activity
 * from the intent. The channel must show the category's posts and leave out a post from another
 * category. Not interested, chosen from a post's popup, must show a toast and drop that post from
 * the channel.
 */
package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Feeds;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.player.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A category in the home list's recommendation header opens that category's channel page,
 * which lists the category's posts from 1/category/feed.json; a post's 不感兴趣 removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedChannelActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // Statics.reset runs before the server starts, but the database is not forgotten, unlike
        // in HomeRecommendFragmentTest.
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void categoryClickOpensItsChannelFeedWhereNotInterestedRemovesAPost() throws Exception {
        HomeActivity home = App.start();

        RecyclerView list = home.findViewById(R.id.mRecyclerview);
        // the header strip of the cached first page: 搞笑, 萌宠, 旅行, 悬赏
        Taps.clickText(list.getChildAt(0).findViewById(R.id.feed_header_main_recommend), "萌宠");
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // The target class is checked before building, so a wrong target fails here and not inside
        // buildActivity.
        assertEquals(FeedChannelActivity.class.getName(), intent.getComponent().getClassName());

        FeedChannelActivity channel = Robolectric.buildActivity(FeedChannelActivity.class, intent).setup().get();
        App.settle();
        List<String> texts = App.visibleTexts(channel);
        assertTrue(texts.toString(), texts.contains("萌宠"));
        assertTrue(texts.toString(), texts.contains("三只猫排排坐"));
        // A post that belongs to a different category must not appear in this channel.
        assertFalse(texts.contains("办公室的日常"));

        // Feeds.row finds the row that contains the post's title, and its delete icon opens the
        // popup.
        Feeds.row(Feeds.list(channel.getWindow().getDecorView()), "三只猫排排坐")
                .findViewById(R.id.feed_item_user_delete_iv).performClick();
        // The popup is taken from the application shadow as the most recently shown PopupWindow.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.not_like_tv).performClick();
        App.settle();
        assertEquals("不感兴趣", ShadowToast.getTextOfLatestToast());
        // The toast alone does not prove removal, so the title must also be gone from the visible
        // texts.
        assertFalse(App.visibleTexts(channel).contains("三只猫排排坐"));
    }
}
