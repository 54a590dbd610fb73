/*
 * Checks the settings screen end to end against a stub server with u1 logged in. Each test opens
 * it through SettingScreens, taps rows by their text and confirms dialogs where an action asks. It
 * then reads preferences, the account, the cache folder or the activity intents Robolectric
 * records. Where a test inspects the next started intent, it first takes the ones left from
 * opening off the queue.
 */
package com.yixia.videoeditor.user.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.yixia.base.account.AccountManager;
import com.yixia.base.preference.Preferences;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.base.ShareLinks;
import com.yixia.videoeditor.user.setting.ui.testmode.TestModeActivity;
import com.yixia.videoeditor.reward.RewardListActivity;
import com.yixia.videoeditor.user.login.ui.BindPhoneActivity;
import com.yixia.web.MpWebViewActivity;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The settings screen opened from the mine tab, its switches and its confirmed actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void autoPlaySwitchIsSavedForThePlayer() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("黑名单"));
        assertTrue(texts.toString(), texts.contains("退出登录"));
        // The bound phone number is shown with its middle four digits masked.
        assertTrue(texts.toString(), texts.contains("138****0001"));

        // One tap turns the Wi-Fi autoplay switch off. The preference reads below pass true as the
        // default, so a false proves a stored value, and the 4G switch must stay on.
        SettingScreens.tap(home, "Wi-Fi下自动播放");

        assertFalse(((CheckBox) home.findViewById(R.id.setting_auto_play_wifi)).isChecked());
        assertFalse(Preferences.getSettingAutoPlayWifi("setting_auto_play_wifi", true));
        assertTrue(Preferences.getSettingAutoPlay4g("setting_auto_play_4g", true));
    }

    @Test
    public void logoutClearsTheUserAndOpensAClearedHome() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        // Drops intents started while opening settings, so the next read is the logout's.
        Shadows.shadowOf(home).getNextStartedActivity();

        SettingScreens.tap(home, "退出登录");
        SettingScreens.confirm();

        assertNull(AccountManager.getInstance().getCurrentUser());
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("RouterBundle").getBoolean("clear"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        File junk = new File(home.getCacheDir(), "junk.tmp");
        assertTrue(junk.createNewFile());

        SettingScreens.tap(home, "清除缓存");
        SettingScreens.confirm();
        // The clear may finish after confirm returns, so the test waits for its success toast
        // before checking the file.
        Net.waitFor("the cache cleared", () -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(junk.exists());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        Shadows.shadowOf(home).getNextStartedActivity();

        // Rows ignore taps within 300 ms of the last one, and this click bypasses
        // SettingScreens.tap, so it sleeps the same 350 ms itself.
        Thread.sleep(350);
        home.findViewById(R.id.setting_about).performClick();
        Intent web = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MpWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The about row opens the in-app web page, with the about address passed in the
        // RouterBundle as url.
        assertEquals("http://m.shortvideo.example/about", web.getBundleExtra("RouterBundle").getString("url"));

        SettingScreens.tap(home, "我的悬赏");
        Intent rewards = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RewardListActivity.class.getName(), rewards.getComponent().getClassName());
        assertTrue(rewards.getBundleExtra("RouterBundle").getBoolean("isIJoined"));

        SettingScreens.tap(home, "手机号绑定");
        assertEquals(BindPhoneActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    }

    @Test
    public void seventhTitleTapOpensTestMode() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        Shadows.shadowOf(home).getNextStartedActivity();
        // Six title taps, each paced by tap's 350 ms sleep, start nothing; only the seventh opens
        // the test mode screen.
        for (int i = 0; i < 6; i++) {
            SettingScreens.tap(home, "设置");
        }
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        SettingScreens.tap(home, "设置");

        assertEquals(TestModeActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrCodeShowsTheUserAndTheLinkToTheirPage() throws Exception {
        HomeActivity home = SettingScreens.openSettings();

        SettingScreens.tap(home, "我的二维码");

        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("小明"));
        // The QR page shows the nickname and the share url that ShareLinks builds for u1.
        assertTrue(texts.toString(), texts.contains(ShareLinks.getShareUrl("u1")));
    }
}
