/*
 * Each test gets a fresh stub server and reset statics, starts the app, scrolls the home feed to a
 * row by adapter position, taps its share button and then a menu entry by its text. It then checks
 * toasts, started intents and dialogs, and reads server state back through the API interfaces. The
 * helpers at the end do the scrolling, tapping, view lookup and fake device setup the tests share.
 * Positions count the header strip and a card row as well as posts.
 */
package com.yixia.feedclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.miaopai.detailv2.view.MultiImagePreviewActivity;
import com.yixia.mpfeed.R;
import com.yixia.sharefriend.api.ShareFriendApi;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a feed item, opened from the row's share button (分享).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedMenuTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Statics.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void collectThenTheMenuOffersCancelAndBack() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();

        // the newest post is m8 by u2
        View menu = openMenu(home, 1);
        // Before collecting, the menu offers only 收藏; the reverse is checked after uncollecting.
        assertNull(Taps.findText(menu, "取消收藏"));
        tap(menu, "收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Checks the server as well as the toast: the post is marked collected and appears in u1's
        // collection.
        assertEquals(1, Net.result(feedApi().getMediaInfo("m8")).getCollected());
        assertTrue(smids(Net.result(feedApi().getCollectionMedias("u1", 20, 1))).contains("m8"));

        // Reopened so the menu is built from the changed state.
        menu = openMenu(home, 1);
        assertNull(Taps.findText(menu, "收藏"));
        tap(menu, "取消收藏");
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(smids(Net.result(feedApi().getCollectionMedias("u1", 20, 1))).contains("m8"));

        // After uncollecting, a freshly opened menu offers 收藏 again.
        assertNotNull(Taps.findText(openMenu(home, 1), "收藏"));
    }

    @Test
    public void collectWithoutLoginOpensLogin() throws Exception {
        // nobody is logged in (an earlier test's user stays in the process otherwise)
        // (put back after: a new user now would reach the listeners of earlier tests' screens)
        Field user = AccountManager.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        Object before = user.get(AccountManager.getInstance());
        // Clears the private field directly, with no logout call; finally restores the saved
        // value.
        user.set(AccountManager.getInstance(), null);
        try {
            HomeActivity home = App.start();

            tap(openMenu(home, 1), "收藏");

            // Collecting without a user starts the login screen instead of sending a request. Only
            // the ending of the class name is checked.
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            assertNotNull(next);
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("LoginActivity"));
        } finally {
            user.set(AccountManager.getInstance(), before);
        }
    }

    @Test
    public void shareToWeixinSendsTitleAndLinkAndMissingAppIsTold() throws Exception {
        // Only this package is registered as a share target, so the second entry tapped below
        // takes the not-installed path.
        installed("com.tencent.mm");
        HomeActivity home = App.start();

        tap(openMenu(home, 1), "微信");

        Intent sent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the post title and a newline, and ends with a newline and
        // the post's share link. Anything in between is not checked.
        assertTrue(text, text.startsWith("办公室的日常\n"));
        assertTrue(text, text.endsWith("\nhttp://m.shortvideo.example/show/m8"));
        // The menu closes once a share has been sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // QQ is not installed here
        tap(openMenu(home, 1), "QQ");
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        // No intent is started for an app that is not installed.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void weiboSharesItsOwnLineWhenLoggedIn() throws Exception {
        installed("com.sina.weibo");
        Net.loginAs("u1");
        HomeActivity home = App.start();

        tap(openMenu(home, 1), "微博");

        Intent sent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // This entry's text is a single line: a fixed opening phrase, the title and the link, then
        // a topic in brackets ending with the download link.
        assertTrue(text, text.startsWith("让快乐赶走寂寞 办公室的日常 http://m.shortvideo.example/show/m8（#"));
        assertTrue(text, text.endsWith("# http://www.videomaker.example/download）"));
    }

    @Test
    public void reportSendsTheChosenReasonAndNeedsNetwork() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();

        tap(openMenu(home, 1), "举报");
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        // Picks the first reason in the report dialog. The toast comes only after the request
        // returns, hence the wait below.
        ViewGroup reasons = (ViewGroup) report.findViewById(com.yixia.video.videoeditor.uilibs.R.id.report_reason_container);
        reasons.getChildAt(0).performClick();
        App.settle();
        Net.waitFor("the report", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // The report dialog closes on success.
        assertFalse(report.isShowing());

        View menu = openMenu(home, 1);
        // The menu is opened first and the network removed afterwards, so only the report tap sees
        // no network.
        noNetwork();
        tap(menu, "举报");
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        // With no network, the latest dialog is not showing after the tap.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notInterestedWithAReasonRemovesTheItem() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();

        tap(openMenu(home, 1), "不感兴趣");
        Dialog notLike = ShadowDialog.getLatestDialog();
        View root = notLike.getWindow().getDecorView();
        // The dialog offers to block the post's author, named in the entry.
        assertNotNull(Taps.findText(root, "拉黑作者：阿花"));
        Taps.clickText(root, "看过了");
        App.settle();
        // Choosing a reason updates the dialog's selection line before 完成 is tapped.
        assertNotNull(Taps.findText(root, "已选择 看过了"));
        tap(root, "完成");

        // showedToast looks at every toast since the reset, not only the latest one.
        assertTrue(ShadowToast.showedToast("将减少此类推荐"));
        assertFalse(notLike.isShowing());
        // The removed m8 is replaced at position 1 by the next post, m7.
        assertEquals("m7", feedAt(home, 1).getSmid());
    }

    @Test
    public void deleteOwnPostAfterConfirm() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();

        // m5 by u1 is the fourth post, under the header strip and after the card
        View menu = openMenu(home, 5);
        // Own posts offer 删除 and no 举报.
        assertNull(Taps.findText(menu, "举报"));
        tap(menu, "删除");
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Taps.findText(confirm, "确定删除这条视频吗？"));
        tap(confirm, "确定");
        // Waits on the toast because the delete finishes only after its request returns.
        Net.waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // Checks both the server's first page of 20 and every row the adapter holds.
        assertFalse(smids(Net.result(feedApi().getFunnyList(20, 1))).contains("m5"));
        List<String> shown = new ArrayList<String>();
        RecyclerView list = feedList(home);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            FeedBean feed = feedAt(home, i);
            // Rows whose data is not a FeedBean, such as the header strip and the card, are
            // recorded as null.
            shown.add(feed == null ? null : feed.getSmid());
        }
        assertFalse(shown.toString(), shown.contains("m5"));
        // m4 must still be shown, so the list was not simply emptied.
        assertTrue(shown.toString(), shown.contains("m4"));
    }

    @Test
    public void unfollowTheAuthor() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();

        tap(openMenu(home, 1), "取消关注");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirms through the dialog's unfollow button, found by id rather than by text.
        dialog.findViewById(com.example.mp_business.R.id.tv_unfollow).performClick();
        Net.waitFor("the unfollow", () -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));

        List<String> following = new ArrayList<String>();
        // The list read back for u1 must no longer hold u2, the author of m8, but must still hold
        // u3.
        for (CommonUserBean u : Net.result(NetServiceFactory.getInstance().create(ShareFriendApi.class).getFans("u1", 20, 1)).getList()) {
            following.add(u.getSuid());
        }
        assertFalse(following.toString(), following.contains("u2"));
        assertTrue(following.toString(), following.contains("u3"));
    }

    @Test
    public void imagePreviewMenuReportsAndHasNoCollect() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();

        // m6 by u3 is an image post, the third post (after the header strip and the card); a tap
        // on its image opens the preview
        RecyclerView list = feedList(home);
        // The row must be scrolled into view before its holder exists.
        list.scrollToPosition(4);
        App.settle();
        View row = list.findViewHolderForAdapterPosition(4).itemView;
        ViewGroup images = (ViewGroup) row.findViewById(R.id.ah_feed_item_pic_layout);
        // Taps the first view with a click listener inside the image grid.
        firstClickable(images).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // Robolectric only records started activities, so the preview is built by hand from the
        // captured intent.
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, next).setup().get();
        App.settle();

        preview.findViewById(com.yixia.mpfeed.R.id.detail_multi_image_share).performClick();
        App.settle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The preview's menu has no collect entry in either state.
        assertNull(Taps.findText(menu, "收藏"));
        assertNull(Taps.findText(menu, "取消收藏"));
        // Reports with the second reason this time.
        tap(menu, "举报");
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.yixia.video.videoeditor.uilibs.R.id.report_reason_container))
                .getChildAt(1).performClick();
        Net.waitFor("the report", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first view, the root included, that has a click
     * listener, or null when there is none.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- helpers

    /** Taps the share button of the row at position and returns the menu's content. */
    static View openMenu(HomeActivity home, int position) throws Exception {
        RecyclerView list = feedList(home);
        // Scrolling and then settling lays out the row at position;
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        list.scrollToPosition(position);
        App.settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.feed_share_rl).performClick();
        App.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Fails here if the share button did not open a dialog.
        assertTrue(menu.isShowing());
        return menu.getWindow().getDecorView();
    }

    static void tap(View root, String text) throws Exception {
        // Clears the recorded toasts first, so a later toast check sees only what this tap caused.
        ShadowToast.reset();
        Taps.clickText(root, text);
        App.settle();
    }

    static FeedBean feedAt(HomeActivity home, int position) throws Exception {
        RecyclerView list = feedList(home);
        list.scrollToPosition(position);
        App.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Rows whose data is not a FeedBean give null.
        Object data = ((com.yixia.recycler.holder.ItemHolder) holder).getItemData();
        return data instanceof FeedBean ? (FeedBean) data : null;
    }

    static RecyclerView feedList(HomeActivity home) {
        // Takes the first shown RecyclerView in the window's view tree, searching depth first.
        return findList(home.getWindow().getDecorView());
    }

    private static RecyclerView findList(View view) {
        // isShown skips lists in hidden parents, so the visible feed is the one returned.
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

    /** A share app of this package is on the device. */
    static void installed(String pkg) throws Exception {
        // Registers a fake activity of the package that accepts plain-text ACTION_SEND, so the
        // package manager reports it as a share target.
        ComponentName app = new ComponentName(pkg, pkg + ".ShareActivity");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report the device as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    }

    static FeedApi feedApi() {
        return NetServiceFactory.getInstance().create(FeedApi.class);
    }

    /**
     * Collects the post ids in page order.
     */
    static List<String> smids(HomeFeedBean page) {
        List<String> out = new ArrayList<String>();
        for (FeedBean feed : page.getList()) {
            out.add(feed.getSmid());
        }
        return out;
    }
}
