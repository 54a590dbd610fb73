/*
 * Checks a reward's detail page while logged in as u1. openDetail reaches the page through
 * RewardListTest's path from settings, taps the reward row and builds the started activity. The
 * tests read the visible header and rank texts and tap the join button. They remove u1's entry on
 * the stub server, after which join opens the recorder, and like a post in the rank tab, then
 * check both tabs' counts.
 */
package com.yixia.videoeditor.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.bean.record.MpRecord;
import com.yixia.mpfeed.R;
import com.yixia.plugin.router.PluginRouter;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.videoeditor.reward.view.RewardDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward's detail page from the joined list: its header, the rank tab, and the join button.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        // Logging in before any App.start matters, because the expected entry and like belong to
        // u1.
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        // players started in this test belong to this test's app
        PlayerManager.getInstance().releaseAll();
        // Stopping per test keeps server-side changes, such as the removed entry, out of later
        // tests.
        server.stop();
    }

    private RewardDetailActivity openDetail() throws Exception {
        // This helper starts its own app, so each call begins a new HomeActivity.
        RewardListActivity list = RewardListTest.openJoinedFromSettings();
        Taps.clickText(list.getWindow().getDecorView(), "最搞笑的下班路");
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        // The started intent is only recorded, so the detail activity is built from it here.
        RewardDetailActivity detail = Robolectric.buildActivity(RewardDetailActivity.class, next).setup().get();
        App.settle();
        return detail;
    }

    @Test
    public void rowOpensDetailWithHeaderRankAndJoinCheck() throws Exception {
        RewardDetailActivity detail = openDetail();

        List<String> texts = App.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("阿花"));
        assertTrue(texts.toString(), texts.contains("排行"));
        assertTrue(texts.toString(), texts.contains("最搞笑的下班路"));

        // u1 already has an entry in this reward
        detail.findViewById(R.id.reward_joinrl).performClick();
        App.settle();
        assertEquals("你已经参与此悬赏，请删除参与视频后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinWithoutEntryOpensRecorderForThisReward() throws Exception {
        RewardDetailActivity detail = openDetail();
        // u1 removes the own entry (m5), then joins again
        Net.result(NetServiceFactory.getInstance().create(FeedApi.class).removeMedia("m5"));
        // The plugin router is marked ready and storage permissions are granted before tapping
        // join, so the join path can go on to start the recorder.
        PluginRouter.setReady(true);
        Shadows.shadowOf(detail.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.reward_joinrl).performClick();
        App.settle();

        Intent record = Shadows.shadowOf(detail).getNextStartedActivity();
        // The recording settings travel serialized in the router bundle; rewardId r1 ties the new
        // recording to this reward.
        MpRecord extra = (MpRecord) record.getBundleExtra("RouterBundle").getSerializable("extra_record");
        assertEquals("r1", extra.rewardId);
    }

    @Test
    public void likeInRankTabShowsInBothTabs() throws Exception {
        RewardDetailActivity detail = openDetail();
        // rank tab first: m1 has the most likes (3), u1 among them
        List<View> likes = new ArrayList<View>();
        // Like views are gathered in tree order; the rank tab comes first, so index 0 is m1.
        collect(detail.getWindow().getDecorView(), R.id.reward_detail_like_ll, likes);
        View m1Like = likes.get(0);
        TextView m1Count = (TextView) m1Like.findViewById(R.id.item_reward_detail_liked);
        assertEquals("3", m1Count.getText().toString());

        // u1 already likes m1, so this tap removes the like: 3 becomes 2.
        m1Like.performClick();
        App.settle();

        // the same post in the "all" tab shows the new count too
        List<String> counts = new ArrayList<String>();
        // The counts are read after the tap from the views collected before it, so those views
        // must still be the ones on screen.
        for (View like : likes) {
            counts.add(((TextView) like.findViewById(R.id.item_reward_detail_liked)).getText().toString());
        }
        assertEquals("2", m1Count.getText().toString());
        // Exactly two views show "2": m1's row in the rank tab and the same post in the all tab.
        assertEquals(counts.toString(), 2, java.util.Collections.frequency(counts, "2"));
    }

    /**
     * Depth-first and includes the root itself; every matching view is added, not only the first.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
