/*
 * A Robolectric test of the share sheet on a reward's detail page, reached through the same taps a
 * user makes from home. A fake activity under WeChat's package is registered for plain-text
 * ACTION_SEND, so that sharing to 微信 resolves. Copying the link must put a link containing the
 * reward id on the clipboard, show a toast and close the sheet. Sharing to WeChat must send a text
 * that starts with a fixed invitation naming the user and ends with that same link.
 */
package com.yixia.sharemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.reward.view.RewardDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet of a reward's detail page (我的 -> 设置 -> 我的悬赏 -> a reward -> 分享).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Statics.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void copyLinkAndShareToWeixin() throws Exception {
        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
        // The shadow package manager knows no WeChat activity until one is added here together
        // with its ACTION_SEND text/plain filter.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weixin);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weixin, filter);
        Net.loginAs("u1");
        RewardDetailActivity detail = openRewardDetail();

        Dialog sheet = openSheet(detail);
        // the feed menu's own items are not on this sheet
        assertNull(Taps.findText(sheet.getWindow().getDecorView(), "站内好友"));
        Taps.clickText(sheet.getWindow().getDecorView(), "复制链接");
        App.settle();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is taken from the clipboard's first item and must contain the reward id r1.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("r1"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // The copy closed the sheet, so it is reopened; openSheet also clears earlier toasts.
        sheet = openSheet(detail);
        Taps.clickText(sheet.getWindow().getDecorView(), "微信");
        App.settle();
        Intent sent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("我正在示例App参加悬赏活动，马上分钱，快来参加\n来自[小明]\n"));
        // Reusing the copied link ties both share paths to the same address.
        assertTrue(text, text.endsWith(link));
        assertFalse(sheet.isShowing());
    }

    /** 我的 -> 设置 -> 我的悬赏, then the reward u1 joined. */
    static RewardDetailActivity openRewardDetail() throws Exception {
        // Robolectric only records started intents, so each next screen is built from the recorded
        // intent with buildActivity.
        HomeActivity home = App.start();
        Taps.clickText(home.getWindow().getDecorView(), "我的");
        App.settle();
        home.findViewById(R.id.setting).performClick();
        App.settle();
        Taps.clickText(home.getWindow().getDecorView(), "我的悬赏");
        // The tap starts nothing on its own; the list activity comes from this intent.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        android.app.Activity list = Robolectric.buildActivity(
                com.yixia.videoeditor.reward.RewardListActivity.class, next).setup().get();
        App.settle();
        // The title of the reward u1 joined, which leads to the detail page of reward r1.
        Taps.clickText(list.getWindow().getDecorView(), "最搞笑的下班路");
        next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(RewardDetailActivity.class.getName(), next.getComponent().getClassName());
        RewardDetailActivity detail = Robolectric.buildActivity(RewardDetailActivity.class, next).setup().get();
        App.settle();
        return detail;
    }

    static Dialog openSheet(RewardDetailActivity detail) throws Exception {
        // Resetting toasts keeps a toast from an earlier step from satisfying a later check.
        ShadowToast.reset();
        detail.findViewById(R.id.reward_share).performClick();
        App.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Fails if the share button showed no sheet.
        assertTrue(sheet.isShowing());
        return sheet;
    }
}
