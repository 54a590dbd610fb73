/*
 * Checks the IM side of a login as u2. The client connects under u2's IM id, and a received
 * private message raises the unread count on the own page. The chat icon opens the conversation
 * list, and a searched user opens a private conversation only while the client is connected. The
 * helpers chain together: openOwnPage reaches the own page through
 * RewardListTest.openJoinedFromSettings, openChats adds the chat icon tap, and searchAndPick types
 * the search and taps the result. setUp only starts the server, so each test logs in and waits for
 * the IM id before it opens any screen.
 */
package com.yixia.videoeditor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.reward.RewardListActivity;
import com.yixia.videoeditor.reward.RewardListTest;
import com.yixia.fragmentmanager.SupportFragmentDelegate;
import com.yixia.videoeditor.user.mine.ui.MyPageActivity;
import com.yixia.videoeditor.user.mine.ui.MyPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The IM service starts on login with the token from the server, the own page shows the
 * unread count, and its chat icon opens the conversation list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // No login happens here; each test logs in as u2 itself and then waits for the IM
        // connection.
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // players started in this test belong to this test's app
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    /** u2 opens the own page from the avatar on the reward u2 started (我的 -> 设置 -> 我的悬赏). */
    private MyPageActivity openOwnPage() throws Exception {
        // This screen is reached from the settings path, and its icon is the avatar that leads to
        // the own page.
        RewardListActivity list = RewardListTest.openJoinedFromSettings();
        list.findViewById(R.id.icon).performClick();
        // The avatar click is only recorded, so MyPageActivity is built from the recorded intent.
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, next).setup().get();
        App.settle();
        return page;
    }

    @Test
    public void loginConnectsAndChatIconListsConversations() throws Exception {
        Net.loginAs("u2");
        // The current user id is checked and not the status alone. This ties the connection to u2
        // before the status assertion below.
        Net.waitFor("the IM connection as u2", () -> "im-u2".equals(RongIMClient.getInstance().getCurrentUserId()));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());

        // a message from u1 arrives while u2 is on the own page
        MyPageActivity page = openOwnPage();
        // The message is injected after the own page exists, so the unread count has to change on
        // a page that is already shown.
        RongIMClient.getInstance().receiveMessage(
                Message.obtain("u1", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), 0);
        MyPageFragment mine = SupportFragmentDelegate.findFragment(page.getSupportFragmentManager(), MyPageFragment.class);
        // The count view is looked up under the fragment's own view, not under the activity.
        TextView unread = (TextView) mine.getView().findViewById(R.id.mp_feed_unread_chat_count);
        // One received message gives a count of "1".
        assertEquals("1", unread.getText().toString());

        page.findViewById(R.id.mp_feed_title_chat).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        ConversationListActivity chats = Robolectric.buildActivity(ConversationListActivity.class, next).setup().get();
        App.settle();
        List<String> texts = App.visibleTexts(chats);
        // The visible texts are passed as the failure message, so a failed check shows what the
        // list actually rendered.
        assertTrue(texts.toString(), texts.contains("在吗"));
        // The row shows the sender's name together with the unread count of the single message.
        assertTrue(texts.toString(), texts.contains("小明 (1)"));
    }

    /**
     * Follows the same own page and chat icon path as the first test, but without injecting a
     * message.
     */
    private ConversationListActivity openChats() throws Exception {
        MyPageActivity page = openOwnPage();
        page.findViewById(R.id.mp_feed_title_chat).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        ConversationListActivity chats = Robolectric.buildActivity(ConversationListActivity.class, next).setup().get();
        App.settle();
        return chats;
    }

    /** Search "小明" from the conversation list and tap the result. */
    private void searchAndPick(ConversationListActivity chats) throws Exception {
        // The search box is clicked first, and the state is settled before user_search_input is
        // filled in.
        chats.findViewById(R.id.mSearchEditView).performClick();
        App.settle();
        ((EditText) chats.findViewById(R.id.user_search_input)).setText("小明");
        App.settle();
        Taps.clickText(chats.getWindow().getDecorView(), "小明");
    }

    @Test
    public void searchedUserStartsPrivateChatOnlyWhenConnected() throws Exception {
        Net.loginAs("u2");
        Net.waitFor("the IM connection as u2", () -> "im-u2".equals(RongIMClient.getInstance().getCurrentUserId()));
        ConversationListActivity chats = openChats();

        searchAndPick(chats);
        Intent chat = Shadows.shadowOf(chats).getNextStartedActivity();
        // The conversation goes to u1, the user found by the search, and uses the private
        // conversation path.
        assertEquals("u1", chat.getData().getQueryParameter("targetId"));
        assertTrue(chat.getData().getPath().endsWith("/conversation/private"));

        // After disconnecting, a tap on the same result must show the failure toast instead of
        // starting a conversation.
        RongIMClient.getInstance().disconnect();
        Taps.clickText(chats.getWindow().getDecorView(), "小明");
        assertEquals("会话连接失败", ShadowToast.getTextOfLatestToast());
        // A null intent shows that no activity was started by the tap made while disconnected.
        assertNull(Shadows.shadowOf(chats).getNextStartedActivity());
    }
}
