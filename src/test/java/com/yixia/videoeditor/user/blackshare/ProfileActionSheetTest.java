/*
 * Checks the action sheet on another user's profile while logged in as u1. Each test walks 我的 → 关注
 * → 猫叔 and opens the sheet from the title bar with sheetItem. It then confirms an action and
 * checks the toast, and either the block list read directly from the stub server or the clipboard.
 * The small helpers settle after every tap, so the next step always sees the dialog or page the
 * last tap produced.
 */
package com.yixia.videoeditor.user.blackshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.content.ClipboardManager;
import android.content.Context;
import com.yixia.base.ShareLinks;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.videoeditor.user.setting.ui.po.BlackBean;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The action sheet of another user's profile: report, copy link, block and unblock.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActionSheetTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Static app state is reset before the server and the login, so each test starts from the
        // same state.
        Statics.reset();
        server = Net.startServer();
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Settling after each tap lets the next lookup see the page or dialog that the tap opened.
     */
    private static void tap(View root, String text) throws Exception {
        Taps.clickText(root, text);
        App.settle();
    }

    /** Opens the sheet from the profile's title bar and taps the item. */
    private static void sheetItem(HomeActivity home, int item) throws Exception {
        // The item is looked up in the latest dialog, so the sheet must be the most recent dialog
        // when this runs.
        home.findViewById(R.id.titleRight).performClick();
        App.settle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        App.settle();
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog or the cast
     * fails.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        App.settle();
    }

    /**
     * Reads u1's block list, page 1 with 20 entries, straight from the stub through the app's API,
     * independent of what the screen shows.
     */
    private static List<BlackBean> blocked() throws Exception {
        return Net.result(NetServiceFactory.getInstance().create(UserApi.class).getBlackList(1, 20));
    }

    @Test
    public void blockAndUnblockFromTheSheet() throws Exception {
        HomeActivity home = App.start();
        View root = home.getWindow().getDecorView();
        tap(root, "我的");
        tap(root, "关注");
        // The assert below shows that 猫叔's user id is u3.
        tap(root, "猫叔");

        sheetItem(home, R.id.tv_add_black);
        confirm();
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());
        List<BlackBean> list = blocked();
        assertEquals(1, list.size());
        assertEquals("u3", list.get(0).suid);

        // The same sheet item toggles: with u3 already blocked, a second tap unblocks.
        sheetItem(home, R.id.tv_add_black);
        confirm();
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked().isEmpty());
    }

    @Test
    public void copyLinkPutsTheProfileLinkOnTheClipboard() throws Exception {
        HomeActivity home = App.start();
        View root = home.getWindow().getDecorView();
        tap(root, "我的");
        tap(root, "关注");
        tap(root, "猫叔");

        sheetItem(home, R.id.copy_url);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected text comes from ShareLinks.getShareUrl for u3, so the check follows
        // whatever link format that method builds.
        assertEquals(ShareLinks.getShareUrl("u3"), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
