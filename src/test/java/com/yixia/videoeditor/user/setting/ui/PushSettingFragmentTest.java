/*
 * Checks the push settings screen against the server's remind config. ChatSettings.imPushEnabled
 * is a static flag set to true in both setUp and tearDown, so each test starts with it on and none
 * leaves it off. The second test stops the server while the screen loads and starts a new one
 * before toggling, so the toggle happens without a loaded config.
 */
package com.yixia.videoeditor.user.setting.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.chat.ChatSettings;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push switches read from the server, a change sent back, the IM switch applied to chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Net.loginAs("u1");
        ChatSettings.imPushEnabled = true;
    }

    @After
    public void tearDown() {
        server.stop();
        ChatSettings.imPushEnabled = true;
    }

    @Test
    public void switchesShowTheServerStateAndImOffReachesChat() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "消息推送设置");
        // The checkboxes follow the server's config: fans on, do-not-disturb off.
        assertTrue(((CheckBox) home.findViewById(R.id.message_fans)).isChecked());
        assertFalse(((CheckBox) home.findViewById(R.id.message_dont_disturb)).isChecked());

        home.findViewById(R.id.checkbox_im).performClick();
        App.settle();

        // Turning the IM switch off reaches both the server's config and the chat flag.
        assertFalse(Net.result(NetServiceFactory.getInstance().create(UserApi.class).getRemindConfig()).im);
        assertFalse(ChatSettings.imPushEnabled);
    }

    @Test
    public void withoutTheServerStateTogglingSendsNothing() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        // With the server stopped, the screen's config fetch fails. The new server then starts
        // from the seeded config, in which IM is on.
        server.stop();
        SettingScreens.tap(home, "消息推送设置");
        server = Net.startServer();

        home.findViewById(R.id.checkbox_im).performClick();
        App.settle();

        // The server and the chat flag both still show IM on, so a toggle made without a loaded
        // config sent nothing.
        assertTrue(Net.result(NetServiceFactory.getInstance().create(UserApi.class).getRemindConfig()).im);
        assertTrue(ChatSettings.imPushEnabled);
    }
}
