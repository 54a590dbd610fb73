/*
 * Opens the black single-column feed the way a user reaches it, by tapping a video cell in the
 * discovery grid, and checks its order, the like toggle, the detail navigation and the sound
 * control. setUp starts the stub API server, logs in as u1 and clears the discovery cache before
 * each test. tearDown releases the players before it stops the server. openFromDiscovery and
 * fragment are public and static so that other tests can walk the same path. Neither helper starts
 * a server or logs in, so a caller must do both first.
 */
package com.yixia.videoeditor.blacklist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.preference.Preferences;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.fragmentmanager.SupportFragmentDelegate;
import com.yixia.miaopai.faxian.ui.ui.DiscoveryFragment;
import com.yixia.miaopai.faxian.ui.ui.DiscoveryFragmentTest;
import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The black single-column feed, opened from a big video cell of the discovery grid.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so that tearDown can stop the same server instance that setUp started.
        server = Net.startServer();
        Net.loginAs("u1");
        DiscoveryFragmentTest.clearCache();
    }

    @After
    public void tearDown() {
        // the feed's players belong to this test's app
        PlayerManager.getInstance().releaseAll();
        server.stop();
    }

    /**
     * Starts the home screen, opens discovery and clicks cell index 1. It takes the intent that
     * the click recorded and builds BlackListActivity from it by hand, because Robolectric only
     * records started activities and does not launch them.
     */
    public static BlackListActivity openFromDiscovery() throws Exception {
        HomeActivity home = App.start();
        DiscoveryFragment discovery = DiscoveryFragmentTest.openDiscovery(home);
        DiscoveryFragmentTest.cells(discovery).get(1).performClick();   // m7, a video
        // This consumes the recorded intent, so a later getNextStartedActivity call on home
        // returns only intents started after this one.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // setup() runs the activity through create, start, resume and visible, so the feed's views
        // exist before App.settle and the caller's assertions.
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        App.settle();
        return black;
    }

    /**
     * Looks the fragment up by class in the activity's support fragment manager. The tests read
     * its items and recyclerView fields directly.
     */
    public static BlackListFragment fragment(BlackListActivity black) {
        return SupportFragmentDelegate.findFragment(black.getSupportFragmentManager(), BlackListFragment.class);
    }

    @Test
    public void tappedVideoFirstThenGuessedVideosAndLike() throws Exception {
        BlackListActivity black = openFromDiscovery();
        BlackListFragment feed = fragment(black);

        // Collecting the smids in item order lets a single string comparison check both the order
        // and the count.
        List<String> smids = new ArrayList<String>();
        for (Object item : feed.items) {
            smids.add(((FeedBean) item).getSmid());
        }
        // the tapped video first, then the other videos the guess feed returns, newest first
        assertEquals("[m7, m8, m5, m2, m1]", smids.toString());
        assertTrue(App.visibleTexts(black).contains("稻城亚丁延时摄影"));

        // The tapped video sits at adapter position 0, so findViewByPosition(0) returns its
        // laid-out row.
        View first = feed.recyclerView.getLayoutManager().findViewByPosition(0);
        TextView likeCount = (TextView) first.findViewById(R.id.feed_black_liked_num_tv);
        // The count is read from the model before the tap, so the expected text is derived and not
        // fixed; for example, a before of 5 expects "4".
        long before = ((FeedBean) feed.items.get(0)).getLikes_count();
        first.findViewById(R.id.feed_black_liked_iv).performClick();
        App.settle();
        // u1 already likes m7: the tap takes the like back
        assertEquals(String.valueOf(before - 1), likeCount.getText().toString());
        assertEquals(0, ((FeedBean) feed.items.get(0)).getLiked());

        // the title area opens the video's detail page
        first.findViewById(R.id.feed_title_ll).performClick();
        // The detail intent carries the post as a serialized FeedBean under "feedBean" inside the
        // "RouterBundle" extra.
        Intent detail = Shadows.shadowOf(black).getNextStartedActivity();
        assertEquals("m7", ((FeedBean) detail.getBundleExtra("RouterBundle").getSerializable("feedBean")).getSmid());

        // a finger on 更多 reaches it, not the title bar's sound switch, and opens the detail too
        boolean sound = Preferences.getBoolean("player_audio_enable", false);
        // Taps.touch is used instead of performClick, so the touch position decides which view
        // gets the event. An unchanged sound preference shows that the title bar's switch did not
        // take it.
        Taps.touch(black, first.findViewById(R.id.feed_item_black_more_iv));
        App.settle();
        assertEquals(sound, Preferences.getBoolean("player_audio_enable", false));
        // The title-area intent was already consumed, so this call returns the intent started by
        // the 更多 touch.
        Intent byMore = Shadows.shadowOf(black).getNextStartedActivity();
        assertEquals("m7", ((FeedBean) byMore.getBundleExtra("RouterBundle").getSerializable("feedBean")).getSmid());
    }

    @Test
    public void soundButtonAndVolumeKeysTurnSoundOnAndOff() throws Exception {
        BlackListActivity black = openFromDiscovery();
        // The starting value is read and not set, so the test holds whichever way the preference
        // begins.
        boolean on = Preferences.getBoolean("player_audio_enable", false);

        black.findViewById(R.id.sound).performClick();
        assertEquals(!on, Preferences.getBoolean("player_audio_enable", false));

        // onKeyDown is called directly on the activity. Volume up must leave sound on whatever
        // state the earlier click produced.
        black.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(Preferences.getBoolean("player_audio_enable", false));
        // volume down at the lowest volume mutes the feed
        ((AudioManager) black.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // The stream volume was set to 0 just before, so this key press meets the lowest-volume
        // case.
        black.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(!Preferences.getBoolean("player_audio_enable", false));
    }
}
