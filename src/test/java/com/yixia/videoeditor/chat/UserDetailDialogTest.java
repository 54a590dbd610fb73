/*
 * Drives the block menu of the chat user page, launched directly by an intent with the target id,
 * and checks the toast, the button text and the server state. setUp logs in as u1. openMenu builds
 * ChatUserDetailActivity with the id inside RouterCall.ROUTER_BUNDLE and takes the latest dialog
 * as its menu. confirm presses the positive button of whichever dialog is the latest. Each test
 * calls App.start before openMenu.
 */
package com.yixia.videoeditor.chat;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.bean.user.POUser;
import com.yixia.mpfeed.R;
import com.yixia.router.call.RouterCall;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.mine.ui.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.ChatUserDetailActivity;

/**
 * The chat user page's menu (its route "ChatUserDetailActivity"; the IM stand-in has no
 * conversation screen to tap it from): block and unblock, the button text following.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailDialogTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        // players started in this test belong to this test's app
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    /**
     * This assumes the latest dialog is an AlertDialog; the cast throws if the block click showed
     * any other kind of dialog.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.settle();
    }

    /** The chat user page for targetId; returns its menu's block button. */
    private static TextView openMenu(String targetId) throws Exception {
        // The target id is wrapped in a Bundle under RouterCall.ROUTER_BUNDLE, in the shape the
        // page reads from its intent.
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        Intent intent = new Intent(RuntimeEnvironment.application, ChatUserDetailActivity.class)
                .putExtra(RouterCall.ROUTER_BUNDLE, bundle);
        Robolectric.buildActivity(ChatUserDetailActivity.class, intent).setup();
        App.settle();
        // Right after the page's setup, the latest dialog is the menu that the page shows.
        Dialog menu = ShadowDialog.getLatestDialog();
        return (TextView) menu.findViewById(R.id.tv_mpuser_daily_black);
    }

    @Test
    public void blockThenUnblockFlipsTheButton() throws Exception {
        App.start();
        TextView black = openMenu("u3");
        assertEquals("拉入黑名单", black.getText().toString());

        black.performClick();
        confirm();
        assertEquals("加入黑名单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("解除黑名单", black.getText().toString());
        // u3 is fetched back through UserApi, so the block is confirmed on the server and not only
        // in the button text.
        POUser u3 = Net.result(NetServiceFactory.getInstance().create(UserApi.class).getUserInfo("u3"));
        assertEquals(1, u3.getBlacked());

        // The same button view is clicked again; its flipped text means this click unblocks.
        black.performClick();
        confirm();
        assertEquals("已解除黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals("拉入黑名单", black.getText().toString());
    }

    @Test
    public void refusedBlockSaysSoAndKeepsTheButton() throws Exception {
        App.start();
        TextView black = openMenu("u1");   // the server refuses blocking oneself

        black.performClick();
        confirm();
        assertEquals("加入黑名单失败", ShadowToast.getTextOfLatestToast());
        // After a refused block the text stays at its starting value.
        assertEquals("拉入黑名单", black.getText().toString());
    }
}
