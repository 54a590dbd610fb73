/*
 * Robolectric tests for the comment flows on a post's detail page: writing, blank and logged-out
 * sends, liking, copying, reporting and deleting, the replies panel, resending a failed comment
 * and deleting a reply. Each test starts a stub ApiServer, opens the first home post through the
 * feed and checks each effect twice: on screen, and on the server through a CommentApi built by
 * NetServiceFactory. write drives the editor dialog the same way for every send path. The resend
 * test stops the server and restarts it on the same port. Comment and reply counts start at 4 and
 * move by one per add or delete.
 */
package com.yixia.miaopai.detailv2.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.POFeedComment;
import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Feeds;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a post on its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailCommentsTest {

    /**
     * Reassigned when a test restarts the server, so tearDown stops the live instance.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reaches the detail page by tapping the home feed row with this title; the server checks
     * below read smid m1 for this post.
     */
    private static DetailActivity openFirstPost() throws Exception {
        HomeActivity home = App.start();
        return Feeds.openDetail(home, "下班路上遇到的神操作");
    }

    /**
     * Clicks the input to open the editor, takes the newest dialog as that editor, sets the text
     * directly, clicks send and settles; blank text and logged-out users go through this same
     * path.
     */
    private static void write(DetailActivity detail, String text) throws Exception {
        detail.findViewById(R.id.feed_detail_comment_input).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_comment)).setText(text);
        editor.findViewById(R.id.tv_send).performClick();
        App.settle();
    }

    /**
     * Reads page 1 with page size 20 straight from the server, so only the first 20 comments are
     * ever seen.
     */
    private static List<FeedComment> serverList(String smid) throws Exception {
        CommentApi api = NetServiceFactory.getInstance().create(CommentApi.class);
        POFeedComment page = Net.result(api.listComments(smid, 1, 20));
        return page.getList();
    }

    private static List<String> serverComments(String smid) throws Exception {
        List<String> out = new ArrayList<String>();
        // Contents are kept in the order the server returns them.
        for (FeedComment c : serverList(smid)) {
            out.add(c.getContent());
        }
        return out;
    }

    /**
     * Linear search by scmt_id over that first page; returns null when no comment there has the
     * id.
     */
    private static FeedComment serverComment(String smid, String scmtId) throws Exception {
        for (FeedComment c : serverList(smid)) {
            if (scmtId.equals(c.getScmt_id())) {
                return c;
            }
        }
        return null;
    }

    private static String commentCount(DetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.feed_comment_num_tv)).getText().toString();
    }

    @Test
    public void writtenCommentIsSentShownAndCounted() throws Exception {
        Net.loginAs("u1");
        DetailActivity detail = openFirstPost();
        // Finds the row first so the comments have loaded before the count is read.
        Feeds.row(detail.findViewById(R.id.feed_detail_list), "在哪拍的？");
        assertEquals("4", commentCount(detail));

        // Worked example: 4 comments plus the one written here gives 5.
        write(detail, "拍得真好");

        assertTrue(serverComments("m1").contains("拍得真好"));
        assertTrue(App.visibleTexts(detail).toString(), App.visibleTexts(detail).contains("拍得真好"));
        assertEquals("5", commentCount(detail));
    }

    @Test
    public void emptyAndLoggedOutSends() throws Exception {
        AccountManager.getInstance().logout();
        DetailActivity detail = openFirstPost();
        // Text of spaces only is treated as empty and answered with a toast.
        write(detail, "   ");
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());

        // Logged out, send starts LoginActivity instead of posting, so the server must not have
        // the comment yet.
        write(detail, "登录后再发");
        Intent login = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(serverComments("m1").contains("登录后再发"));

        // Logging in and settling lets the held comment go out: the server has it and the count
        // goes from 4 to 5.
        Net.loginAs("u1");
        App.settle();
        assertTrue(serverComments("m1").contains("登录后再发"));
        assertEquals("5", commentCount(detail));
    }

    @Test
    public void likeCopyReportAndDeleteOwnComment() throws Exception {
        Net.loginAs("u1");
        DetailActivity detail = openFirstPost();
        // Another user's comment, looked up in the list inside the comment view container.
        View theirs = Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "在哪拍的？");
        // u1 likes c3 already: the tap takes it back
        theirs.findViewById(R.id.ll_mark).performClick();
        App.settle();
        // The server's liked flag for c3 is now 0.
        assertEquals(0, serverComment("m1", "c3").getLiked());
        // the hot row and the list row are one comment: the next tap likes it again
        Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "在哪拍的？")
                .findViewById(R.id.ll_mark).performClick();
        App.settle();
        // The second tap, on the freshly looked-up row, sets it back to 1.
        assertEquals(1, serverComment("m1", "c3").getLiked());

        // Looked up again because the like taps may have rebound the rows.
        theirs = Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "在哪拍的？");
        theirs.performLongClick();
        // The long-click menu is fetched as the application's latest popup window.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Taps.clickText(popup.getContentView(), "复制");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // A fresh long-click gives a new menu before choosing report.
        theirs.performLongClick();
        popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Taps.clickText(popup.getContentView(), "举报");
        // Report only has to open a dialog here; its contents are not checked.
        assertNotNull(ShadowDialog.getLatestDialog());

        // u1's own comment, so its menu offers delete.
        View mine = Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "哈哈哈太逗了");
        mine.performLongClick();
        popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Taps.clickText(popup.getContentView(), "删除");
        App.settle();
        assertFalse(serverComments("m1").contains("哈哈哈太逗了"));
        // Worked example: 4 minus the deleted comment gives 3.
        assertEquals("3", commentCount(detail));
    }

    @Test
    public void repliesPanelListsRepliesAndSendsAReply() throws Exception {
        Net.loginAs("u1");
        DetailActivity detail = openFirstPost();
        View row = Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "在哪拍的？");
        // The reply summary text has two spaces before the arrow and must match exactly.
        assertEquals("1条回复  >", ((TextView) row.findViewById(R.id.tv_reply_desc)).getText().toString());
        // Clicking the row opens the replies panel for c3.
        row.performClick();
        App.settle();
        View panel = detail.findViewById(R.id.feed_detail_comment_child_layout);
        assertNotNull(Taps.findText(panel.findViewById(R.id.mReplyRecyclerView), "我也想知道"));

        // The panel has its own input, which opens the same editor dialog as a top-level comment.
        panel.findViewById(R.id.feed_detail_comment_input).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_comment)).setText("外滩附近");
        editor.findViewById(R.id.tv_send).performClick();
        App.settle();

        CommentApi api = NetServiceFactory.getInstance().create(CommentApi.class);
        List<String> replies = new ArrayList<String>();
        // Reads the replies to c3 on post m1, page 1 with size 20.
        for (FeedComment c : Net.result(api.listChildComments("c3", "m1", 1, 20)).getList()) {
            replies.add(c.getContent());
        }
        // The one existing reply plus the new one gives 2; the new reply is second and is checked
        // with contains, not equals.
        assertEquals(2, replies.size());
        assertTrue(replies.toString(), replies.get(1).contains("外滩附近"));
        // Replies count toward the post total: 4 becomes 5.
        assertEquals("5", commentCount(detail));
        // the panel closes: the hot row and the list row of c3 both count the new reply
        detail.onBackPressed();
        App.settle();
        // Counts visible rows whose summary reads 2 replies; c3 appears as a hot row and a list
        // row, so 2 are expected.
        int updated = 0;
        RecyclerView list = Feeds.list(detail.findViewById(R.id.feed_detail_comment_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.tv_reply_desc);
            // Rows without a summary view give null and are skipped.
            updated += desc != null && "2条回复  >".equals(desc.getText().toString()) ? 1 : 0;
        }
        assertEquals(2, updated);
    }

    @Test
    public void failedCommentIsResentFromItsErrorMark() throws Exception {
        Net.loginAs("u1");
        AccountManager.getInstance().getCurrentUser().setPhone("13800000001");
        DetailActivity detail = openFirstPost();
        // Keeps the port and stops the server so the send fails and the row shows its error mark.
        int port = server.getPort();
        server.stop();
        write(detail, "断网时写的");
        View row = Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "断网时写的");
        // isShown is true only if the mark and all its ancestors are visible.
        assertTrue(row.findViewById(R.id.iv_send_error).isShown());

        // Restarts on the same port and reassigns so tearDown stops this instance.
        server = ApiServer.start(port);
        // Tapping the error mark opens a dialog whose resend option is clicked through its decor
        // view.
        row.findViewById(R.id.iv_send_error).performClick();
        Taps.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新发送");
        App.settle();
        assertTrue(serverComments("m1").contains("断网时写的"));
        // Looked up again because a successful send rebinds the row.
        row = Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "断网时写的");
        assertFalse(row.findViewById(R.id.iv_send_error).isShown());
    }

    @Test
    public void ownReplyIsDeletedFromTheRepliesPanel() throws Exception {
        Net.loginAs("u1");
        DetailActivity detail = openFirstPost();
        // Opens the replies panel for c3.
        Feeds.row(Feeds.list(detail.findViewById(R.id.feed_detail_comment_view)), "在哪拍的？").performClick();
        App.settle();
        View panel = detail.findViewById(R.id.feed_detail_comment_child_layout);
        // u1's own reply, so the long-click menu offers delete.
        Feeds.row(Feeds.list(panel.findViewById(R.id.mReplyRecyclerView)), "我也想知道").performLongClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Taps.clickText(popup.getContentView(), "删除");
        App.settle();

        CommentApi api = NetServiceFactory.getInstance().create(CommentApi.class);
        // c3 had one reply, so after the delete the server list is empty.
        assertTrue(Net.result(api.listChildComments("c3", "m1", 1, 20)).getList().isEmpty());
        assertNull(Taps.findText(panel.findViewById(R.id.mReplyRecyclerView), "我也想知道"));
        // The deleted reply was part of the total: 4 becomes 3.
        assertEquals("3", commentCount(detail));
    }
}
