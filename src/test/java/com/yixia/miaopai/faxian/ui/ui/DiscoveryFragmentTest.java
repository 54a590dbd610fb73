package com.yixia.miaopai.faxian.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.base.net.core.NetConfig;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.insdb.cachedata.CacheDao;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.insdb.cachedata.CacheDataType;
import com.yixia.fragmentmanager.SupportFragment;
import com.yixia.fragmentmanager.SupportFragmentDelegate;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryItemBean;
import com.yixia.mpfeed.R;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.blacklist.ui.BlackListActivity;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.home.ui.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery grid, reached through its route (DetailFragmentRouter) from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        clearCache();
    }

    /** Drops the grid page an earlier test left in the app's database. */
    public static void clearCache() throws Exception {
        CacheDao dao = new CacheDao(CacheData.class);
        for (CacheData row : dao.getQueryBuilder().where().eq("type", CacheDataType.DISCOVERY).query()) {
            dao.delete(row);
        }
    }

    @After
    public void tearDown() {
        // players started in this test belong to this test's app
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    /** Starts the app and opens the discovery grid through its route. */
    public static DiscoveryFragment openDiscovery(HomeActivity home) throws Exception {
        HomeFragment homeFragment = SupportFragmentDelegate.findFragment(home.getSupportFragmentManager(), HomeFragment.class);
        DiscoveryFragment discovery = (DiscoveryFragment) new YxRouter()
                .createRouterService(home, DetailFragmentRouter.class).startInfoFragment().getV4Fragment();
        homeFragment.start((SupportFragment) discovery);
        App.settle();
        return discovery;
    }

    /** The grid cells on screen, in order. */
    public static List<View> cells(DiscoveryFragment discovery) {
        RecyclerView grid = (RecyclerView) discovery.getView().findViewById(R.id.mRecyclerview);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            for (int id : new int[]{R.id.discovery_cell_1, R.id.discovery_cell_2, R.id.discovery_cell_3}) {
                View cell = grid.getChildAt(i).findViewById(id);
                if (cell != null && cell.getTag() instanceof FeedDiscoveryItemBean) {
                    out.add(cell);
                }
            }
        }
        return out;
    }

    /** The smid of the post a cell shows. */
    public static String smidOf(DiscoveryFragment discovery, View cell) {
        return discovery.feedBeenAll.get(((FeedDiscoveryItemBean) cell.getTag()).ALL_BEANS_POSTION).getSmid();
    }

    @Test
    public void gridShowsFullRowsAndBigVideoCellOpensBlackFeed() throws Exception {
        HomeActivity home = App.start();
        DiscoveryFragment discovery = openDiscovery(home);

        // 8 posts, newest first: two full rows of three, the last two wait for the next page
        List<View> cells = cells(discovery);
        assertEquals(6, cells.size());
        assertEquals("m8", smidOf(discovery, cells.get(0)));
        assertEquals(2, discovery.feedbeanCache.size());

        // the first row's big cell is m7, a video
        cells.get(1).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m7", ((FeedBean) next.getBundleExtra("RouterBundle").getSerializable("data")).getSmid());
    }

    @Test
    public void smallImageCellOpensInfoPage() throws Exception {
        HomeActivity home = App.start();
        DiscoveryFragment discovery = openDiscovery(home);

        View image = cells(discovery).get(4);
        assertEquals("m4", smidOf(discovery, image));
        image.performClick();
        App.settle();

        DiscoveryInfoFragment info = SupportFragmentDelegate.findFragment(home.getSupportFragmentManager(), DiscoveryInfoFragment.class);
        assertNotNull(info);
        assertEquals("m4", ((FeedBean) info.getArguments().getSerializable("feeditem")).getSmid());
    }

    @Test
    public void fullPageIsCachedAndShownWithoutNetwork() throws Exception {
        String smid = server.addVideo("u3", "新视频");
        HomeActivity home = App.start();
        openDiscovery(home);
        // nine posts: a full block, which the grid keeps for the next visit
        List<CacheData> cached = new CacheDao(CacheData.class).getQueryBuilder()
                .where().eq("type", CacheDataType.DISCOVERY).query();
        assertEquals(1, cached.size());
        assertTrue(cached.get(0).data.contains(smid));

        NetConfig.setBaseUrl("http://127.0.0.1:1/");   // no network from here on
        DiscoveryFragment again = openDiscovery(home);
        List<View> cells = cells(again);
        assertEquals(9, cells.size());
        assertEquals(smid, smidOf(again, cells.get(0)));
    }

    @Test
    public void cachedPageThenLoadMoreAsksForTheNextPage() throws Exception {
        server.addVideo("u3", "新视频");
        HomeActivity home = App.start();
        openDiscovery(home);
        // the second visit shows the cached block; its load-more asks for page 2, which is empty
        DiscoveryFragment again = openDiscovery(home);
        assertEquals(9, again.feedBeenAll.size());
    }
}
