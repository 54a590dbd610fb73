/*
 * Runs the home recommend feed as a user would: the cached page, load more, pull to refresh, like
 * and unlike, not interested, the recommendation card and its buttons, an ad slot, and retry after
 * a failed first load. setUp resets statics and forgets the database before starting the server,
 * so each test begins with nothing cached. find searches the nested fragment tree, pullToRefresh
 * synthesizes the pull gesture, and refreshedHomeAs logs in, starts the app and refreshes. Most
 * checks count HomeRecommendFragment.itemDataList, where a page of posts is joined by the header
 * strip and the recommendation card.
 */
package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.ad.AdSettings;
import com.yixia.ad.data.FeedAD;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FeedHeadBeanMode;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.mpfeed.R;
import com.yixia.sdk.AdConfig;
import com.yixia.sdk.YXMultipleAd;
import com.yixia.sdk.model.AdsTuple;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.stubserver.ApiServer;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBeanMode;
import com.yixia.testutil.App;
import com.yixia.testutil.Feeds;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.mine.ui.OtherPageFragment;
import com.yixia.videoeditor.user.setting.ui.DiscoveryUserFragment;
import com.yixia.videoeditor.user.setting.ui.RecommendUserFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The home recommend feed as a user runs it: the cached page first, pull to refresh, load more
 * ten a page, like, not interested and tapping a post to open its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        Statics.forgetDatabase();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // No player is left listening on this test's application.
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    /**
     * Depth-first search: each fragment is tested before its child fragments, and the first
     * instance of the type wins. It returns null when no fragment matches, and several tests rely
     * on this to assert that a page has closed.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The user's pull-down gesture on the list's refresh layout. */
    public static void pullToRefresh(View ptr) {
        // All events share down time t, and each event time grows with y. The sequence is a down
        // at y 20, 22 moves from y 60 to 900 in steps of 40, and an up at 900 after 1000 ms.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 900; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Starts the app as the user and pulls the home feed to refresh it. */
    private static HomeActivity refreshedHomeAs(String suid) throws Exception {
        // Logs in before App.start, so the first feed load is already made as this user.
        Net.loginAs(suid);
        HomeActivity home = App.start();
        pullToRefresh(home.findViewById(R.id.feed_home_ptr));
        App.settle();
        return home;
    }

    @Test
    public void cachedPageThenLoadMoreTenAPageAndPullToRefresh() throws Exception {
        // Five more uploads give the server posts beyond the cached first page for the scroll to
        // load.
        for (int i = 0; i < 5; i++) {
            server.addVideo("u3", "新上传的视频" + i);
        }
        HomeActivity home = App.start();
        HomeRecommendFragment feed = find(home.getSupportFragmentManager(), HomeRecommendFragment.class);
        // The splash's cached first page of ten, with the header strip and the card as from the network.
        assertEquals(12, feed.itemDataList.size());
        assertTrue(feed.itemDataList.get(0) instanceof FeedHeadBeanMode);
        RecyclerView list = home.findViewById(R.id.mRecyclerview);
        // Index 11 is the last row of the cached page, and scrolling there brings in the next
        // page.
        list.scrollToPosition(11);
        App.settle();
        assertEquals(15, feed.itemDataList.size());

        // This upload comes after the cached page, so only the refresh can show it. The absence
        // check just below confirms that it is not shown yet.
        server.addVideo("u4", "刚刚上传的视频");
        list.scrollToPosition(0);
        App.settle();
        assertFalse(App.visibleTexts(home).contains("刚刚上传的视频"));
        pullToRefresh(home.findViewById(R.id.feed_home_ptr));
        App.settle();
        // the refreshed page of ten with the header strip and the recommendation card
        assertEquals(12, feed.itemDataList.size());
        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("刚刚上传的视频"));
    }

    @Test
    public void likeNotInterestedAndOpenDetail() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        RecyclerView list = home.findViewById(R.id.mRecyclerview);
        // Child 0 is the header strip, so child 1 is the first post. The post is read from its
        // holder before any tap changes the row.
        View first = list.getChildAt(1);
        FeedBean post = (FeedBean) ((com.yixia.recycler.holder.ItemHolder) list.getChildViewHolder(first)).getItemData();

        first.findViewById(R.id.feed_liked_rl).performClick();
        App.settle();
        // The like count now reads "1"; after the unlike below, no "1" is visible.
        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("1"));
        // The first server page is read back to confirm that the like reached the server for this
        // same post.
        HomeFeedBean page = Net.result(NetServiceFactory.getInstance().create(FeedApi.class).getFunnyList(10, 1));
        assertEquals(post.getSmid(), page.getList().get(0).getSmid());
        assertEquals(1, page.getList().get(0).getLiked());
        first.findViewById(R.id.feed_liked_rl).performClick();
        App.settle();
        assertFalse(App.visibleTexts(home).contains("1"));
        page = Net.result(NetServiceFactory.getInstance().create(FeedApi.class).getFunnyList(10, 1));
        assertEquals(0, page.getList().get(0).getLiked());

        first.findViewById(R.id.feed_item_user_delete_iv).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.not_like_tv).performClick();
        App.settle();
        HomeRecommendFragment feed = find(home.getSupportFragmentManager(), HomeRecommendFragment.class);
        assertEquals(9, feed.itemDataList.size());
        assertFalse(App.visibleTexts(home).contains(post.getDescription()));

        // After the removal, child 1 holds the next post, and the opened detail must match
        // itemDataList index 1.
        list.getChildAt(1).findViewById(R.id.ah_feed_item_layout).performClick();
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        FeedBean opened = (FeedBean) detail.getBundleExtra("RouterBundle").getSerializable("feedBean");
        assertEquals(((FeedBean) feed.itemDataList.get(1)).getSmid(), opened.getSmid());
    }

    @Test
    public void recommendationCardDismissesAndFollowsUsers() throws Exception {
        // u2 follows u1: the card after the second post recommends u3 and u4.
        HomeActivity home = refreshedHomeAs("u2");
        // The card row is found by its title, and its users are listed in the nested
        // recommend_place_list.
        RecyclerView card = (RecyclerView) Feeds.row(home.findViewById(R.id.mRecyclerview), "推荐关注")
                .findViewById(R.id.recommend_place_list);
        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("猫叔") && texts.contains("旅行的鱼"));

        // findContainingItemView maps the name's text view to its card item, so the follow button
        // of that user is the one clicked.
        View fish = card.findContainingItemView(Taps.findText(card, "旅行的鱼"));
        fish.findViewById(com.yixia.video.videoeditor.uilibs.R.id.recommend_friend_relation).performClick();
        App.settle();
        // Looked up again after settling, so the assertion reads the item that currently shows
        // that user.
        fish = card.findContainingItemView(Taps.findText(card, "旅行的鱼"));
        assertEquals("已关注", ((TextView) fish.findViewById(com.yixia.video.videoeditor.uilibs.R.id.recommend_friend_relation)).getText().toString());
        View cat = card.findContainingItemView(Taps.findText(card, "猫叔"));
        cat.findViewById(com.yixia.video.videoeditor.uilibs.R.id.recommend_friend_close).performClick();
        App.settle();
        assertFalse(App.visibleTexts(home).contains("猫叔"));

        // The dismissed and the followed user are left out of the next card: it is not shown.
        HomeFeedBean page = Net.result(NetServiceFactory.getInstance().create(FeedApi.class).getFunnyList(10, 1));
        // withCards builds the rows, cards included, from the fetched list; no row may be a
        // recommendation card.
        for (Object row : page.withCards(page.getList())) {
            assertFalse(row instanceof FeedRecommendPlaceBeanMode);
        }
    }

    @Test
    public void recommendationCardButtonsOpenTheRecommendationPage() throws Exception {
        HomeActivity home = refreshedHomeAs("u2");
        // 换一换 (type 2), 更多 (1) and 关闭 (0) each open the page over home; Back returns.
        int[] buttons = {R.id.recommend_place_refresh, R.id.recommend_place_more, R.id.recommend_place_close};
        for (int i = 0; i < buttons.length; i++) {
            Feeds.row(home.findViewById(R.id.mRecyclerview), "推荐关注").findViewById(buttons[i]).performClick();
            App.settle();
            assertEquals(2 - i, find(home.getSupportFragmentManager(), DiscoveryUserFragment.RecommendPage.class).getArguments().getInt("type"));
            RecommendUserFragment page = find(home.getSupportFragmentManager(), RecommendUserFragment.class);
            assertTrue(page.getView().isShown() && Taps.findText(page.getView(), "猫叔").isShown());
            if (buttons[i] == R.id.recommend_place_more) {
                // a row opens the profile over the page, and Back returns to the page
                Taps.clickText(page.getView(), "猫叔");
                App.settle();
                assertTrue(find(home.getSupportFragmentManager(), OtherPageFragment.class).getView().isShown());
                home.onBackPressed();
                App.settle();
                // Back removes the profile fragment and returns to the page, which is still shown.
                assertNull(find(home.getSupportFragmentManager(), OtherPageFragment.class));
                assertTrue(page.getView().isShown());
            }
            home.onBackPressed();
            App.settle();
            // Back removes the page, so the next pass starts from home and finds the card again.
            assertNull(find(home.getSupportFragmentManager(), RecommendUserFragment.class));
        }
    }

    @Test
    public void adFromTheAdSdkJoinsTheRefreshedPage() throws Exception {
        server.setAdSdkShowAll(true);
        // The ad service answers the config (home channel 0, first request: one slot at 2) and
        // the slot's ad.
        AdConfig.setTestConfig("{\"0\": {\"1\": [{\"position\": 2, \"ad_id\": 501}]}}");
        // A single ad idea is built and keyed by "501", the same ad_id the config places at
        // position 2.
        XResponseEntity.XIdeaEntity idea = new XResponseEntity.XIdeaEntity();
        idea.ideaTitle = "夏日饮品第二杯半价";
        idea.describe = "附近门店可用";
        idea.buttonText = "去看看";
        XResponseEntity entity = new XResponseEntity();
        entity.getIdeaList().add(idea);
        AdsTuple tuple = new AdsTuple();
        tuple.put("501", entity);
        YXMultipleAd.setTestResponse(tuple);
        // The test hooks and ad settings are static; the finally block resets them so that later
        // tests see no ad.
        try {
            HomeActivity home = App.start();
            pullToRefresh(home.findViewById(R.id.feed_home_ptr));
            App.settle();
            HomeRecommendFragment feed = find(home.getSupportFragmentManager(), HomeRecommendFragment.class);
            // Eleven rows: the ten-row page described below, plus the ad.
            assertEquals(11, feed.itemDataList.size());
            // slot 2 counted from the end of the page, which holds the header strip, the card
            // and eight posts
            assertTrue(feed.itemDataList.get(3) instanceof FeedAD);

            RecyclerView list = home.findViewById(R.id.mRecyclerview);
            // Scrolls the ad row at index 3 into view so that its title and button text are laid
            // out.
            list.scrollToPosition(3);
            App.settle();
            assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("夏日饮品第二杯半价"));
            assertTrue(App.visibleTexts(home).contains("去看看"));
        } finally {
            AdConfig.setTestConfig(null);
            YXMultipleAd.setTestResponse(null);
            AdSettings.getInstance().setConfigJson(null);
            AdSettings.getInstance().setAdsEnabled(true);
        }
    }

    @Test
    public void failedFirstPageWithNothingCachedOffersRetry() throws Exception {
        // The port is kept so that the restarted server answers at the same address the app uses.
        int port = server.getPort();
        // The server is stopped before the app starts; with the database forgotten in setUp, the
        // first load finds nothing cached and fails.
        server.stop();
        HomeActivity home = App.start();
        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("数据加载失败"));

        server = ApiServer.start(port);
        Taps.clickText(home.getWindow().getDecorView(), "点击重试");
        App.settle();
        HomeRecommendFragment feed = find(home.getSupportFragmentManager(), HomeRecommendFragment.class);
        // After the retry the feed holds 10 rows, and the failure text is gone.
        assertEquals(10, feed.itemDataList.size());
        assertFalse(App.visibleTexts(home).contains("数据加载失败"));
    }
}
