/*
 * Robolectric tests of the in-app friend share dialog, opened from the home feed's share menu, run
 * against a local stub API server; each test checks what reaches the IM client's private
 * conversations. Each test logs in as u1, starts the app from the splash to home, and opens the
 * dialog through openShareFriend, which taps the share button of the feed row at adapter position
 * 1 and then the 站内好友 item. Sent cards are checked by counting each recipient's history before and
 * after sending, so only messages added by the send are counted. setUp starts a fresh server and
 * resets static state for every test, and tearDown stops it.
 */
package com.yixia.sharefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mp_business.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.chat.ConversationListActivity;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.MpFeedCardMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Sending a post to friends in the app, from the feed item menu's 站内好友.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Net.startServer also points the app's client at this server's free port, so it has to
        // run before App.start.
        server = Net.startServer();
        // Drops the NetworkMonitor singleton bound to an earlier test's Application.
        Statics.reset();
    }

    @After
    public void tearDown() {
        // Each test gets its own server on a free port, started in setUp.
        server.stop();
    }

    @Test
    public void pickAFollowedUserAndASearchedOneThenSend() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();

        // the newest post, m8 by u2; u1 follows u2 and u3
        Dialog dialog = openShareFriend(home);
        // Lookups use the dialog's decor view; Taps.findText sees only visible TextViews, so a
        // null result means the name is not shown in the followed list.
        View root = dialog.getWindow().getDecorView();
        assertNotNull(Taps.findText(root, "阿花"));
        assertNotNull(Taps.findText(root, "猫叔"));
        assertNull(Taps.findText(root, "旅行的鱼"));

        // clickText climbs from the name to the nearest ancestor with a click listener, which
        // toggles the pick.
        Taps.clickText(root, "阿花");
        App.settle();
        ((EditText) root.findViewById(R.id.share_friend_search_input)).setText("旅行");
        App.settle();
        // the pick stays on top of the results
        assertNotNull(Taps.findText(root, "阿花"));
        assertNull(Taps.findText(root, "猫叔"));
        Taps.clickText(root, "旅行的鱼");
        App.settle();
        // Counts taken before sending; assertCard then expects exactly one more message for each
        // picked recipient.
        int toU2 = history("u2").size();
        int toU3 = history("u3").size();
        int toU4 = history("u4").size();
        Taps.clickText(root, "发送");
        App.settle();

        // Both picked users get one card of post m8, and u3, who was not picked, gets nothing.
        assertCard("u2", toU2, "m8");
        assertCard("u4", toU4, "m8");
        assertEquals(toU3, history("u3").size());

        // The confirmation is a PopupWindow, found through the application shadow's latest popup
        // rather than as a dialog.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView tip = (TextView) popup.getContentView().findViewById(R.id.tv_share_feed_tips);
        // With two picks, both names are joined by 、 after the 已发送给 prefix.
        assertEquals("已发送给阿花、旅行的鱼", tip.getText().toString());
        // Clicking the tip starts the conversation list, which Robolectric only records as the
        // next started intent.
        popup.getContentView().performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sendIsOnOnlyWhileSomeoneIsPicked() throws Exception {
        Net.loginAs("u1");
        View root = openShareFriend(App.start()).getWindow().getDecorView();
        View send = Taps.findText(root, "发送");

        assertFalse(send.isEnabled());
        Taps.clickText(root, "猫叔");
        App.settle();
        assertTrue(send.isEnabled());
        Taps.clickText(root, "猫叔");
        App.settle();
        assertFalse(send.isEnabled());
    }

    @Test
    public void moreThanTwoFriendsAreCounted() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        View root = openShareFriend(home).getWindow().getDecorView();

        Taps.clickText(root, "阿花");
        App.settle();
        Taps.clickText(root, "猫叔");
        App.settle();
        ((EditText) root.findViewById(R.id.share_friend_search_input)).setText("旅行");
        App.settle();
        Taps.clickText(root, "旅行的鱼");
        App.settle();
        Taps.clickText(root, "发送");
        App.settle();

        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView tip = (TextView) popup.getContentView().findViewById(R.id.tv_share_feed_tips);
        // Three picks (阿花, 猫叔, 旅行的鱼) show only the first two names in pick order, followed by the
        // count: 等3人.
        assertEquals("已发送给阿花、猫叔等3人", tip.getText().toString());
    }

    @Test
    public void withoutNetworkNoListOpens() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        RecyclerView list = findList(home.getWindow().getDecorView());
        // Opens the share menu first, so the network is lost only afterwards, between the menu and
        // the 站内好友 tap.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.yixia.mpfeed.R.id.feed_share_rl).performClick();
        App.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        Taps.clickText(menu.getWindow().getDecorView(), "站内好友");
        App.settle();

        // The tap gives this toast instead of opening the list, so the latest dialog stays the
        // menu.
        assertEquals("无网络连接，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareFriendDialog);
    }

    // ---- helpers

    static Dialog openShareFriend(HomeActivity home) throws Exception {
        RecyclerView list = findList(home.getWindow().getDecorView());
        // This needs the row at position 1 (post m8 in the seeded feed) to be laid out; otherwise
        // the view holder is null.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.yixia.mpfeed.R.id.feed_share_rl).performClick();
        App.settle();
        Taps.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "站内好友");
        App.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here if the tap opened something else, for example when there is no network.
        assertTrue(dialog instanceof ShareFriendDialog);
        return dialog;
    }

    /** One more message went to the user: the card of the post. */
    static void assertCard(String to, int before, String smid) {
        // Reads the new message at index before, which holds when the history lists messages
        // oldest first.
        List<Message> sent = history(to);
        assertEquals(before + 1, sent.size());
        MpFeedCardMessage card = (MpFeedCardMessage) sent.get(before).getContent();
        assertEquals(smid, card.getCardId());
    }

    static List<Message> history(String to) {
        // Private conversations are keyed by the recipient's suid.
        return RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, to);
    }

    /**
     * A depth-first search returning the first RecyclerView that is shown, so lists on hidden
     * pages are skipped; it returns null if there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
