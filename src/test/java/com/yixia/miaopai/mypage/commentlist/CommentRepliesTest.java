/*
 * Logged in as u1, reaches another user's comment and its replies by tapping through the mine tab,
 * the following list, that user's page and their comments tab. openReplies then builds the replies
 * activity from the intent the home activity queued. The second test taps the avatar on u1's own
 * reply and follows it into MyPageActivity. There it checks the header, the grid, a tab switch,
 * the avatar preview intent, the edit-profile intent and the wallet fragment. Every activity after
 * home is built by hand from the intent Robolectric recorded.
 */
package com.yixia.miaopai.mypage.commentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.mine.ui.ImagePreviewActivity;
import com.yixia.videoeditor.user.mine.ui.MyPageActivity;
import com.yixia.base.account.AccountManager;
import com.yixia.videoeditor.user.setting.ui.ProfileModifyActivity;
import com.yixia.videoeditor.user.setting.ui.MyBalanceFragment;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Another user's comments tab, one comment's replies; a reply's avatar of one's own
 * opens the own profile (MyPageActivity with MyPageFragment). Seeded: u3 commented "在哪拍的？",
 * u1 replied "我也想知道".
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRepliesTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
        // Being u1 is what makes the reply's avatar open the own profile rather than another
        // user's.
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void tap(View root, String text) throws Exception {
        Taps.clickText(root, text);
        App.settle();
    }

    /** Mine tab, following, 猫叔, his comments tab, his comment: the replies screen. */
    static MyCommentDetailListActivity openReplies() throws Exception {
        HomeActivity home = App.start();
        View root = home.getWindow().getDecorView();
        tap(root, "我的");
        tap(root, "关注");
        tap(root, "猫叔");
        tap(root, "评论");
        tap(root, "在哪拍的？");
        // Every tap happens in the home window, so the replies intent is queued on the home
        // activity.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        MyCommentDetailListActivity replies = Robolectric.buildActivity(MyCommentDetailListActivity.class, intent).setup().get();
        App.settle();
        return replies;
    }

    @Test
    public void aCommentOpensItsReplies() throws Exception {
        MyCommentDetailListActivity replies = openReplies();
        List<String> texts = App.visibleTexts(replies);
        assertTrue(texts.toString(), texts.contains("在哪拍的？"));
        // Both the reply text and the replier's name must appear in the list.
        assertTrue(texts.toString(), texts.contains("我也想知道") && texts.contains("小明"));
    }

    @Test
    public void ownAvatarOnAReplyOpensTheOwnProfile() throws Exception {
        MyCommentDetailListActivity replies = openReplies();
        View name = Taps.findText(replies.getWindow().getDecorView(), "我也想知道");
        // findViewById matches the view itself and its descendants, so the loop climbs until it
        // reaches the ancestor that holds the row's avatar icon.
        View row = name;
        while (row.findViewById(R.id.icon) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.icon).performClick();
        App.settle();
        // The avatar tap queues MyPageActivity on the replies activity, not on home.
        Intent intent = Shadows.shadowOf(replies).getNextStartedActivity();
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, intent).setup().get();
        App.settle();
        List<String> header = App.visibleTexts(page);
        // The header must show the display name together with the edit-profile entry.
        assertTrue(header.toString(), header.contains("小明") && header.contains("编辑资料"));
        RecyclerView grid = page.findViewById(R.id.recycleview);
        // At least one post must be bound into the profile grid.
        assertTrue(grid.getChildCount() > 0);

        // Tapping img_single must bring the title checked next into view.
        page.findViewById(R.id.img_single).performClick();
        App.settle();
        assertTrue(App.visibleTexts(page).contains("我的第一个视频"));

        page.findViewById(R.id.img_user_icon_iv).performClick();
        App.settle();
        Intent preview = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent must carry the current user's avatar address under the "image" extra.
        assertEquals(AccountManager.getInstance().getCurrentUser().getAvatar(), preview.getStringExtra("image"));

        Taps.clickText(page.getWindow().getDecorView(), "编辑资料");
        // The edit intent is only inspected and is never built into an activity.
        Intent edit = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ProfileModifyActivity.class.getName(), edit.getComponent().getClassName());
        Taps.clickText(page.getWindow().getDecorView(), "钱包");
        App.settle();
        // The flag is OR-ed across all support fragments, so it stays true once any
        // MyBalanceFragment is found.
        boolean wallet = false;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            wallet |= f instanceof MyBalanceFragment;
        }
        assertTrue(wallet);
    }
}
