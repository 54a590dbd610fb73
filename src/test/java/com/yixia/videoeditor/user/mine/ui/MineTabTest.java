/*
 * Exercises the mine tab and the screens reached from it for u1, using the seeded relations.
 * mineTab starts home and taps the mine tab. tap clicks by visible text and then settles, so every
 * step after it sees the finished screen. api builds the UserApi client used to read server state
 * back. The relation numbers from getUserInfo show what the server stored, and the button texts
 * show what the screen displays.
 */
package com.yixia.videoeditor.user.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.bean.user.UserValueHolder;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The mine tab, another user's profile, fans and following lists (seeded: u1 follows u2
 * and u3, u2 follows u1).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Static and package-visible, so other tests in this package can also start from the mine tab.
     */
    static HomeActivity mineTab() throws Exception {
        HomeActivity home = App.start();
        tap(home, "我的");
        return home;
    }

    static void tap(HomeActivity home, String text) throws Exception {
        Taps.clickText(home.getWindow().getDecorView(), text);
        App.settle();
    }

    private static UserApi api() {
        return NetServiceFactory.getInstance().create(UserApi.class);
    }

    @Test
    public void mineTabShowsTheUserAndItsCounts() throws Exception {
        HomeActivity home = mineTab();
        List<String> texts = App.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("小明"));
        UserValueHolder likes = Net.result(api().getFunnyStatistic());
        // The like count has no seeded value to rely on, so it is read from the server and
        // compared as text.
        assertEquals(String.valueOf(likes.value), ((TextView) home.findViewById(R.id.like_count)).getText().toString());
        // From the seed: one fan (u2) and two followed users (u2 and u3).
        assertEquals("1", ((TextView) home.findViewById(R.id.fans_count)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.follow_count)).getText().toString());
    }

    @Test
    public void entriesAskForALoginWhenLoggedOut() throws Exception {
        AccountManager.getInstance().logout();
        HomeActivity home = mineTab();
        tap(home, "收藏");
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void fansAndFollowingListsShowTheServersRelations() throws Exception {
        HomeActivity home = mineTab();
        tap(home, "粉丝");
        List<String> fans = App.visibleTexts(home);
        // u2 follows u1 and u1 follows back, so u2's fans row shows the mutual label.
        assertTrue(fans.toString(), fans.contains("阿花") && fans.contains("相互关注"));
        // Back returns to the mine tab before the following list is opened.
        home.onBackPressed();
        App.settle();

        tap(home, "关注");
        List<String> follows = App.visibleTexts(home);
        assertTrue(follows.toString(), follows.contains("猫叔") && follows.contains("已关注"));
        assertTrue(follows.toString(), follows.contains("阿花"));
    }

    @Test
    public void otherProfileUnfollowsAfterTheConfirmAndFollowsAgain() throws Exception {
        HomeActivity home = mineTab();
        tap(home, "关注");
        tap(home, "猫叔");
        List<String> page = App.visibleTexts(home);
        assertTrue(page.toString(), page.contains("家有三只猫") && page.contains("三只猫排排坐"));

        // On another user's profile this button toggles following. While already following, it
        // asks for confirmation in a dialog first.
        home.findViewById(R.id.tv_edit_userinfo).performClick();
        App.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_unfollow).performClick();
        App.settle();
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        // The relation is 0 after unfollowing u3, who does not follow u1. Tapping again follows
        // without a dialog and gives 1.
        assertEquals(0, Net.result(api().getUserInfo("u3")).getRelation());
        assertEquals("关注", ((TextView) home.findViewById(R.id.tv_edit_userinfo)).getText().toString());

        home.findViewById(R.id.tv_edit_userinfo).performClick();
        App.settle();
        assertEquals("已关注", ((TextView) home.findViewById(R.id.tv_edit_userinfo)).getText().toString());
        assertEquals(1, Net.result(api().getUserInfo("u3")).getRelation());
    }

    @Test
    public void followButtonOnAFansRowUnfollowsAndFollowsBack() throws Exception {
        HomeActivity home = mineTab();
        tap(home, "粉丝");
        // The button view is kept so its text can be checked after the list updates.
        TextView button = Taps.findText(home.getWindow().getDecorView(), "相互关注");
        button.performClick();
        App.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unfollow).performClick();
        App.settle();
        // Relation numbers for u2, who follows u1: 3 while both follow, 2 after u1 unfollows, and
        // back to 3 once u1 follows again.
        assertEquals(2, Net.result(api().getUserInfo("u2")).getRelation());
        assertEquals("关注", button.getText().toString());

        button.performClick();
        App.settle();
        assertEquals(3, Net.result(api().getUserInfo("u2")).getRelation());
    }
}
