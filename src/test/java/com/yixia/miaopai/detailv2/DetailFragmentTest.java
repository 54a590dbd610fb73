/*
 * Robolectric tests that drive the post detail page against a local stub ApiServer, reaching it
 * either by tapping a home feed row or by routing an smid. Each test resets shared statics and
 * starts the server in setUp, and tearDown stops it. openBySmid asks the router to start the
 * detail screen from the home activity, then builds that intent into a DetailActivity, because
 * Robolectric records started activities instead of launching them. The smid test stops the server
 * and restarts it on the same port to reach the offline view and then retry. The layout test fixes
 * screen qualifiers so the measured positions are repeatable.
 */
package com.yixia.miaopai.detailv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.mpfeed.R;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Feeds;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.player.InlinePlayerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The post detail page, reached by tapping a home feed row or by an smid.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    /**
     * Reassigned when a test restarts the server on its old port, so tearDown always stops the
     * instance that is running at that point.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // Stops whichever instance is current, including one restarted inside a test.
        server.stop();
    }

    /**
     * Casts the view with the given id to TextView and returns its shown text; an id that is not a
     * TextView throws ClassCastException, and an id missing from the layout throws
     * NullPointerException.
     */
    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedPostShowsHeaderDescriptionCommentsAndActs() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        // Opens the detail page by tapping the home feed row with this title, so the path from the
        // feed to the page is exercised too.
        DetailActivity detail = Feeds.openDetail(home, "下班路上遇到的神操作");

        List<String> texts = App.visibleTexts(detail);
        assertEquals("阿花", text(detail, R.id.feed_detail_header_username));
        assertTrue(texts.toString(), texts.contains("已关注"));
        // the description and the comments lie below the video: the list scrolls to them
        Feeds.row(detail.findViewById(R.id.feed_detail_list), "下班路上遇到的神操作");
        Feeds.row(detail.findViewById(R.id.feed_detail_list), "哈哈哈太逗了");
        // comments and replies together, as the server counts them
        assertEquals("4", text(detail, R.id.feed_comment_num_tv));
        // The like count read before the like toggle below; u1's existing like is part of it.
        assertEquals("3", text(detail, R.id.feed_liked_num_tv));

        // Tapping collect in the header should send the request and report success through a toast
        // once the work settles.
        detail.findViewById(R.id.feed_detail_header_collect).performClick();
        App.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // u1 already likes this post: the tap takes the like back
        detail.findViewById(R.id.feed_liked_iv).performClick();
        App.settle();
        // Worked example: 3 likes, minus u1's withdrawn like, gives 2.
        assertEquals("2", text(detail, R.id.feed_liked_num_tv));
    }

    private DetailActivity openBySmid(HomeActivity home, String smid) throws Exception {
        // Goes through YxRouter's generated service for DetailFragmentRouter, so the intent the
        // router builds is the one under test.
        new YxRouter().createRouterService(home, DetailFragmentRouter.class).startDetailActivity(smid);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // setup() runs create, start and resume with the routed intent, so the page starts loading
        // exactly as the router asked.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        App.settle();
        return detail;
    }

    @Test
    public void bySmidLoadsThePostAndFailuresShowRetry() throws Exception {
        HomeActivity home = App.start();
        // A known smid: the post's title must be visible once loading settles.
        DetailActivity detail = openBySmid(home, "m3");
        assertTrue(App.visibleTexts(detail).toString(), App.visibleTexts(detail).contains("川西的早晨"));

        // An smid the server does not know: the page shows a deleted toast and the load-failed
        // view.
        DetailActivity gone = openBySmid(home, "nope");
        assertEquals("该内容已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(App.visibleTexts(gone).toString(), App.visibleTexts(gone).contains("数据加载失败"));
        // the page's back button lies over the failure view: a tap on it closes the page
        Taps.touch(gone, gone.findViewById(R.id.feed_detail_header_errorback));
        // Settles after the touch so the finish request has been handled before isFinishing is
        // checked.
        App.settle();
        assertTrue(gone.isFinishing());

        // The port is kept so the restarted server answers at the same address the app used before
        // the stop.
        int port = server.getPort();
        server.stop();
        // Opened while the server is down, so the request fails and the network-error view with
        // its retry button appears.
        DetailActivity offline = openBySmid(home, "m4");
        assertTrue(App.visibleTexts(offline).toString(), App.visibleTexts(offline).contains("网络开小差了"));
        // Reassigned so tearDown stops the new instance rather than the one already stopped.
        server = ApiServer.start(port);
        Taps.clickText(offline.getWindow().getDecorView(), "点击重试");
        App.settle();
        // After the retry the same activity shows the post loaded from the restarted server.
        assertTrue(App.visibleTexts(offline).toString(), App.visibleTexts(offline).contains("今天的表情包"));
    }

    /**
     * Fixes a 360x640dp screen at xhdpi (720x1280 px) so the video and list geometry is the same
     * on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tallVideoIsCentredAboveTheCommentBarAndASwipeScrollsToTheComments() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        DetailActivity detail = openBySmid(home, "m1");
        View list = detail.findViewById(R.id.feed_detail_comment_view);
        // The player is searched inside the container view, and both positions are taken in window
        // coordinates so their difference is the player's offset in the container.
        View player = InlinePlayerTest.findPlayer(list);
        int[] p = new int[2];
        int[] l = new int[2];
        player.getLocationInWindow(p);
        list.getLocationInWindow(l);
        // Horizontal centring within 1 px: the player's centre, measured from the container's left
        // edge, must equal half the container width.
        assertEquals(list.getWidth() / 2f, p[0] - l[0] + player.getWidth() / 2f, 1f);
        // The player's bottom edge must lie within the container's height.
        assertTrue(p[1] - l[1] + player.getHeight() <= list.getHeight());

        // a finger swipe up scrolls the list to the comments, and the top bar turns white
        RecyclerView comments = detail.findViewById(R.id.feed_detail_list);
        // A synthetic swipe: down at 80% of the container height, ten moves 20 ms apart each 6%
        // higher, up at 20% after 400 ms; at i = 10 the move reaches 0.8 - 0.6 = 0.2, matching the
        // up event, so the finger travels 60% of the height.
        long t = SystemClock.uptimeMillis();
        float x = l[0] + list.getWidth() / 2f;
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, l[1] + list.getHeight() * 0.8f, 0));
        for (int i = 1; i <= 10; i++) {
            detail.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, l[1] + list.getHeight() * (0.8f - 0.06f * i), 0));
        }
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, l[1] + list.getHeight() * 0.2f, 0));
        App.settle();
        // A positive offset shows the list really scrolled rather than the gesture being
        // swallowed.
        assertTrue(comments.computeVerticalScrollOffset() > 0);
        assertEquals(detail.getResources().getColor(R.color.feed_detail_bottom_text_white_color),
                ((TextView) detail.findViewById(R.id.feed_detail_header_username)).getCurrentTextColor());

        // a comment's like lays the list out again with the video off screen: the offset the top
        // bar follows is still the distance scrolled
        View comment = Feeds.row(comments, "在哪拍的？");
        // Recorded before the like so the layout pass it triggers can be compared against it.
        int scrolled = comments.computeVerticalScrollOffset();
        comment.findViewById(R.id.ll_mark).performClick();
        App.settle();
        assertEquals(scrolled, comments.computeVerticalScrollOffset());
    }
}
