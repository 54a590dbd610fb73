/*
 * Logs in as u1 against a stub server and walks the mine tab by tapping visible texts, then checks
 * the liked list and the favourites list. The second test changes u1's favourites on the server
 * through FeedApi directly. It removes m3 before the app starts so the list first loads empty,
 * then adds m3 back and pulls to refresh.
 */
package com.yixia.miaopai.mypage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.home.ui.HomeRecommendFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The posts u1 liked and the ones u1 collected (seeded), from the mine tab; a favourite
 * added elsewhere shows after a pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class LikedAndFavoritesTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
        // Login happens after the server is up and before App.start, so the app starts already
        // signed in as u1.
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Settling after each tap lets the next text lookup see the screen that the tap opened.
     */
    private static void tap(View root, String text) throws Exception {
        Taps.clickText(root, text);
        App.settle();
    }

    @Test
    public void likedAndFavouritePostsAreListed() throws Exception {
        HomeActivity home = App.start();
        View root = home.getWindow().getDecorView();
        tap(root, "我的");
        tap(root, "喜欢");
        List<String> liked = App.visibleTexts(home);
        assertTrue(liked.toString(), liked.contains("稻城亚丁延时摄影"));
        // Goes back to the mine tab so that the favourites entry can be tapped in the same window.
        home.onBackPressed();
        App.settle();

        tap(root, "收藏");
        List<String> favourites = App.visibleTexts(home);
        assertTrue(favourites.toString(), favourites.contains("我的收藏") && favourites.contains("川西的早晨"));
        assertFalse(favourites.toString(), favourites.contains("还没有收藏的帖子"));
    }

    @Test
    public void favouriteAddedElsewhereShowsAfterPullToRefreshOverTheEmptyMessage() throws Exception {
        FeedApi api = NetServiceFactory.getInstance().create(FeedApi.class);
        // Because m3 is removed before App.start, the first load of the favourites list is empty
        // and shows the empty message.
        Net.result(api.removeCollection("m3"));
        HomeActivity home = App.start();
        View root = home.getWindow().getDecorView();
        tap(root, "我的");
        tap(root, "收藏");
        assertTrue(App.visibleTexts(home).contains("还没有收藏的帖子"));

        Net.result(api.collectMedia("m3"));
        // Climbs from the empty-message text up to its page root, feed_root_view. The
        // pull-to-refresh view is then looked up inside that page, so the list being tested is the
        // one that refreshes.
        View page = Taps.findText(root, "还没有收藏的帖子");
        while (page.getId() != R.id.feed_root_view) {
            page = (View) page.getParent();
        }
        // Reuses the pull gesture from HomeRecommendFragmentTest on this page's refresh view.
        HomeRecommendFragmentTest.pullToRefresh(page.findViewById(R.id.feed_home_ptr));
        App.settle();
        List<String> favourites = App.visibleTexts(home);
        assertTrue(favourites.toString(), favourites.contains("川西的早晨"));
        assertFalse(favourites.toString(), favourites.contains("还没有收藏的帖子"));
    }
}
