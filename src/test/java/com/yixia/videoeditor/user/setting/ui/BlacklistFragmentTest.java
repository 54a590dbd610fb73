/*
 * Covers the blacklist screen opened from settings through SettingScreens. Blocks are created
 * directly through BlackApi as u1, either before the screen loads or after it is shown. Each test
 * checks the screen's rows and its empty text, and the first also reads the block list back from
 * the server to confirm the unblock reached it.
 */
package com.yixia.videoeditor.user.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.blackshare.BlackApi;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The blocked users list from the settings screen, unblocking, and the list after a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistFragmentTest {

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
    public void unblockRemovesTheRowAndTheBlock() throws Exception {
        // The block exists on the server before the screen loads, so it is part of the first page
        // fetched.
        Net.result(NetServiceFactory.getInstance().create(BlackApi.class).blockUser("u2"));
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "黑名单");
        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("阿花"));

        SettingScreens.tap(home, "移除");
        // Unblocking goes through a confirm dialog, which SettingScreens.confirm accepts.
        SettingScreens.confirm();

        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        List<String> texts = App.visibleTexts(home);
        assertFalse(texts.toString(), texts.contains("阿花"));
        assertTrue(texts.toString(), texts.contains("黑名单里还没有人"));
        // Page 1 with 20 per page covers more than this single block, so an empty result means no
        // block is left.
        assertTrue(Net.result(NetServiceFactory.getInstance().create(UserApi.class).getBlackList(1, 20)).isEmpty());
    }

    @Test
    public void refreshAfterAnEmptyListShowsTheRowsAgain() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "黑名单");
        assertTrue(App.visibleTexts(home).contains("黑名单里还没有人"));

        // This block is created after the empty list was shown, so it appears only if the
        // pull-to-refresh fetches the list again.
        Net.result(NetServiceFactory.getInstance().create(BlackApi.class).blockUser("u3"));
        ((MpPtrFrameLayout) home.findViewById(R.id.back_layout_ptr)).autoRefresh();
        App.settle();

        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("猫叔"));
        assertFalse(texts.toString(), texts.contains("黑名单里还没有人"));
    }

    @Test
    public void aBlockedUsersNameOpensTheirProfile() throws Exception {
        Net.result(NetServiceFactory.getInstance().create(BlackApi.class).blockUser("u2"));
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "黑名单");

        // Tapping the name opens the blocked user's profile inside the home activity.
        SettingScreens.tap(home, "阿花");

        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("每天一个搞笑视频"));
    }
}
