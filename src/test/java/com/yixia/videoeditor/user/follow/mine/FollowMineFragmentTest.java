/*
 * Checks the activity page that the router resolves for the FollowMainFragment path, which is
 * started on top of HomeFragment. The first test has u2 unfollow, follow and comment on post m5
 * for u1, so the server holds one follow event and one comment event; it then switches to u1 and
 * opens the page. The second test opens the page for u1 with nothing seeded. Each test starts its
 * own ApiServer, and tearDown releases the home feed players before stopping it.
 */
package com.yixia.videoeditor.user.follow.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.fragmentmanager.SupportFragment;
import com.yixia.fragmentmanager.SupportFragmentDelegate;
import com.yixia.router.manager.YxRouterManager;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Taps;
import com.yixia.utils.RelationApi;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.home.ui.HomeFragment;
import com.yixia.videoeditor.player.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * "my activity" (FollowMainFragment, opened through its route) lists what others did to the
 * user, newest first; a comment row opens the post, a follow row the follower's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowMineFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // The players of this test's home feed stop listening to this test's network monitor.
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    @Test
    public void rowsOfEachTypeOpenThePostOrTheUser() throws Exception {
        Net.loginAs("u2");
        // Unfollowing first clears any existing relation, so the follow that comes next creates a
        // fresh event.
        Net.result(NetServiceFactory.getInstance().create(RelationApi.class).unfollow("u1"));
        Net.result(NetServiceFactory.getInstance().create(RelationApi.class).follow("u1"));
        // The comment is created after the follow, which is why its row must sit above the follow
        // row on a newest-first list.
        Net.result(NetServiceFactory.getInstance().create(CommentApi.class).createComment("m5", "u1", "拍得真好", ""));
        // The events are read as the user they were aimed at, so the session switches to u1 before
        // the page is built.
        Net.loginAs("u1");
        HomeActivity home = openMessages();

        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.indexOf("阿花 评论了你的视频：拍得真好") >= 0);
        // The check above proves the comment row's index is at least 0, so a greater index for the
        // follow row means it is listed below it.
        assertTrue(texts.toString(), texts.indexOf("阿花 关注了你") > texts.indexOf("阿花 评论了你的视频：拍得真好"));

        Taps.clickText(home.getWindow().getDecorView(), "阿花 评论了你的视频：拍得真好");
        App.settle();
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        // The post detail receives the post id in the router's RouterBundle extra, under the key
        // smid.
        assertEquals("m5", detail.getBundleExtra("RouterBundle").getString("smid"));

        Taps.clickText(home.getWindow().getDecorView(), "阿花 关注了你");
        App.settle();
        // The follower's page is shown inside the home activity, so its profile text is looked for
        // among home's visible texts instead of in a started intent.
        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("每天一个搞笑视频"));
    }

    @Test
    public void withoutMessagesRecommendationsFillThePage() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = openMessages();

        List<String> texts = App.visibleTexts(home);
        // With no events for u1, the page shows recommended users instead, and this name is one of
        // the server's seeded users.
        assertTrue(texts.toString(), texts.contains("旅行的鱼"));
    }

    /** The messages page, started through its route on the home screen. */
    private static HomeActivity openMessages() throws Exception {
        HomeActivity home = App.start();
        HomeFragment homeFragment = SupportFragmentDelegate.findFragment(home.getSupportFragmentManager(), HomeFragment.class);
        // The route table maps the path to a fragment class. The class is instantiated with its
        // no-argument constructor and pushed through HomeFragment.start.
        Class<?> page = YxRouterManager.matchPath("yx:miaopai/FollowMainFragment").getTarget();
        homeFragment.start((SupportFragment) page.newInstance());
        App.settle();
        return home;
    }
}
