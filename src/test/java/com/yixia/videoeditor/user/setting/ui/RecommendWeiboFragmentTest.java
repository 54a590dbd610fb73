/*
 * Opens the Weibo friends tab from settings, logged in as u1 against a stub server. One test marks
 * the in-memory user as bound before the screen opens. The other leaves the user unbound and
 * follows the bind button through its dialog to the binding screen.
 */
package com.yixia.videoeditor.user.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yixia.base.account.AccountManager;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.login.ui.BindWeiboActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Weibo friends tab from the settings screen: a bound user's friends (none here) with the
 * way back to the recommendations; an unbound user is offered the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendWeiboFragmentTest {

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
    public void boundUserWithoutWeiboFriendsIsSentToRecommendations() throws Exception {
        // The binding is set on the current user object before openSettings, so the tab reads u1
        // as bound with a Weibo id and token.
        POUser user = AccountManager.getInstance().getCurrentUser();
        PoSinaWeibo weibo = new PoSinaWeibo();
        weibo.setWeiboId("wb-1");
        weibo.setWeiboToken("wb-token");
        user.setSinaWeibo(weibo);
        user.setBindSinaWeibo(1);
        HomeActivity home = SettingScreens.openSettings();

        SettingScreens.tap(home, "微博好友");
        // The visible texts go in as the failure message, so a miss shows what the screen did
        // display.
        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("还没有微博好友在这里"));
        SettingScreens.tap(home, "看看推荐用户");

        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("旅行的鱼"));
    }

    @Test
    public void unboundUserIsOfferedTheBinding() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "微博好友");
        // Takes the intent the tab tap started, if any, off the queue, so the assertion below
        // reads the bind screen's.
        Shadows.shadowOf(home).getNextStartedActivity();

        home.findViewById(R.id.mpuser_sina_bind).performClick();
        App.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mpuser_bind_report_confim).performClick();
        App.settle();

        assertEquals(BindWeiboActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
