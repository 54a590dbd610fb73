/*
 * Checks the reward list screen reached two ways: through 我的 → 设置 → 我的悬赏, and through the
 * red-envelope entry on the discovery tab. openJoinedFromSettings is public and static, and
 * RewardDetailTest uses it as its way in. Each path taps through a real HomeActivity, takes the
 * intent the tap started and builds the activity from it before asserting on the visible texts. A
 * stub server started per test supplies the rewards.
 */
package com.yixia.videoeditor.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.yixia.base.net.core.NetConfig;
import com.yixia.miaopai.faxian.ui.ui.DiscoveryFragmentTest;
import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.web.MpWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The rewards the user joined, from the settings row "我的悬赏".
 */
@RunWith(RobolectricTestRunner.class)
public class RewardListTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // players started in this test belong to this test's app
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    /** Opens 我的 -> 设置 -> 我的悬赏 and returns the reward list screen it starts. */
    public static RewardListActivity openJoinedFromSettings() throws Exception {
        // It starts a new app and does not log in; callers log in first when the list depends on a
        // user.
        HomeActivity home = App.start();
        Taps.clickText(home.getWindow().getDecorView(), "我的");
        App.settle();
        home.findViewById(R.id.setting).performClick();
        App.settle();
        Taps.clickText(home.getWindow().getDecorView(), "我的悬赏");
        // The assert fails if the settings row started any screen other than the reward list.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RewardListActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the intent, so the list activity is built from it here and
        // settled so its data loads.
        RewardListActivity list = Robolectric.buildActivity(RewardListActivity.class, next).setup().get();
        App.settle();
        return list;
    }

    @Test
    public void settingsRowListsTheRewardsIJoined() throws Exception {
        Net.loginAs("u1");
        RewardListActivity list = openJoinedFromSettings();

        // the summary header sits above the first row
        ((RecyclerView) list.findViewById(R.id.reward_list_recyclerView)).scrollToPosition(0);
        App.settle();
        List<String> texts = App.visibleTexts(list);
        // u1 has one entry, in r1 only; the header counts it
        assertTrue(texts.toString(), texts.contains("最搞笑的下班路"));
        assertTrue(texts.toString(), !texts.contains("萌宠大赛"));
        // "1" is the header's count of joined rewards.
        assertTrue(texts.toString(), texts.contains("1"));
        assertTrue(texts.toString(), texts.contains("1个作品"));
        // The no-data tip stays hidden because the list has a row.
        assertEquals(View.GONE, list.findViewById(R.id.reward_no_data_tips).getVisibility());

        // 提现 opens the wallet's withdrawal page, on the configured server
        Taps.clickText(list.getWindow().getDecorView(), "提现");
        // The withdrawal page is a web view activity, built from the intent that 提现 started.
        MpWebViewActivity web = Robolectric.buildActivity(MpWebViewActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        App.settle();
        WebView page = web.findViewById(com.yixia.mpcommon.R.id.mpweb_webview);
        // The expected URL starts with NetConfig.getBaseUrl, so it follows the configured server
        // prefix.
        assertEquals(NetConfig.getBaseUrl() + "203.0.113.8:8080/app/withdraw", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void redEnvelopeOnDiscoveryOpensAllRewardsOnce() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        // Reuses the discovery tab helper from another test class.
        DiscoveryFragmentTest.openDiscovery(home);
        Taps.clickText(home.getWindow().getDecorView(), "红包");

        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RewardListActivity.class.getName(), next.getComponent().getClassName());
        // No second intent means one tap on 红包 opened exactly one screen.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        RewardListActivity list = Robolectric.buildActivity(RewardListActivity.class, next).setup().get();
        App.settle();

        // every reward, newest first, the running one with its countdown
        List<String> texts = App.visibleTexts(list);
        assertTrue(texts.toString(), texts.indexOf("最搞笑的下班路") >= 0);
        // Comparing positions in the visible texts checks the order, with 萌宠大赛 listed after
        // 最搞笑的下班路.
        assertTrue(texts.toString(), texts.indexOf("萌宠大赛") > texts.indexOf("最搞笑的下班路"));
        assertTrue(texts.toString(), texts.contains("活动已结束"));
    }
}
