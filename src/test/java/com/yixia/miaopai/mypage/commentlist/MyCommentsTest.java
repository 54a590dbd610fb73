/*
 * Logged in as u1, opens the own comments list from the mine tab, likes one comment and then
 * deletes it. Each step is checked both on the row shown and in the server's copy read through
 * FeedApi. serverComment fetches page 1 with up to 20 entries and matches a comment by its text.
 */
package com.yixia.miaopai.mypage.commentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.bean.feed.comment.commentlist.CommentList;
import com.yixia.bean.feed.comment.commentlist.FeedCommentExt;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * In the own comments list, liking a comment and deleting one's own after the confirm reach
 * the server (seeded: u1's "风景太美了" is liked by u4).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {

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

    private static FeedCommentExt serverComment(String content) throws Exception {
        // Only the first 20 of u1's comments are searched.
        CommentList list = Net.result(NetServiceFactory.getInstance().create(FeedApi.class).getCommentList("u1", 1, 20));
        for (FeedCommentExt c : list.list) {
            if (content.equals(c.getContent())) {
                return c;
            }
        }
        // A null result means no comment with that text was found, and the test uses it as proof
        // of deletion.
        return null;
    }

    @Test
    public void likeAndDeleteOwnComment() throws Exception {
        HomeActivity home = App.start();
        View root = home.getWindow().getDecorView();
        Taps.clickText(root, "我的");
        App.settle();
        Taps.clickText(root, "我的评论");
        App.settle();
        View row = Taps.findText(root, "风景太美了");
        // Climbs from the comment text to the ancestor that contains the like button, which is the
        // whole row.
        while (row.findViewById(R.id.feed_liked_rl) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.feed_liked_rl).performClick();
        App.settle();
        // The seed already has one like from u4, so u1's like brings the count to 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.feed_liked_num_tv)).getText().toString());
        assertEquals(2, serverComment("风景太美了").getLiked_count());

        // The delete icon only opens a confirm dialog. Pressing the positive button below is what
        // sends the delete.
        row.findViewById(R.id.feed_item_user_self_delete_iv).performClick();
        App.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        App.settle();
        assertFalse(App.visibleTexts(home).contains("风景太美了"));
        // The comment must also be gone from the server's first page.
        assertTrue(serverComment("风景太美了") == null);
    }
}
