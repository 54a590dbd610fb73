/*
 * Checks inline playback in the home feed under Robolectric, with ShadowMediaPlayer standing in
 * for the media engine and a stub server supplying the feed. firstRowPlayer starts loading the
 * list and returns the first post's player. The tests then hand playback to the detail page, the
 * author's page or full screen and back, driving activity lifecycles by hand in the system's
 * order. They also cover completion with the end view, a switch to mobile data, and a playback
 * error with retry. Because PlayerManager is a singleton and the shadow keeps static state, setUp
 * and tearDown reset both around every test.
 */
package com.yixia.videoeditor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.mpfeed.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Feeds;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.home.ui.HomeRecommendFragmentTest;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.videoeditor.user.mine.ui.MyPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * The most visible video of the home list plays by itself on the host's media player; pause,
 * full screen and back, the detail page and back, the end view with replay, and the guard when the
 * network turns mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class InlinePlayerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Static app state is reset before the server and app start, so every test begins from the
        // same state.
        Statics.reset();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // Releasing the singleton's players and resetting the shadow's static state keeps one
        // test's playback from carrying over into the next.
        PlayerManager.getInstance().releaseAll();
        ShadowMediaPlayer.resetStaticState();
        server.stop();
    }

    /**
     * Depth-first search that returns the first MPVideoPlayer, the view itself included, or null;
     * it is public so other test classes can reuse it.
     */
    public static MPVideoPlayer findPlayer(View view) {
        if (view instanceof MPVideoPlayer) {
            return (MPVideoPlayer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MPVideoPlayer p = findPlayer(((ViewGroup) view).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Starts the app and refreshes the list; returns the player of the first post (the most
     * visible row, under the header strip).
     */
    private MPVideoPlayer firstRowPlayer(HomeActivity home) throws Exception {
        // Reuses the pull gesture from another test class to make the feed load.
        HomeRecommendFragmentTest.pullToRefresh(home.findViewById(R.id.feed_home_ptr));
        App.settle();
        RecyclerView list = home.findViewById(R.id.mRecyclerview);
        // Child 0 is the header strip, so child 1 is the first post's row; getChildAt counts
        // attached rows, so this relies on the list sitting at its top.
        return findPlayer(list.getChildAt(1));
    }

    /**
     * Makes the connectivity manager report a connected network of the given type; it sends no
     * broadcast, so callers send CONNECTIVITY_ACTION when the app must notice.
     */
    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void mostVisibleVideoPlaysGoesToTheDetailAndBackPausesAndGoesFullScreenAndBack() throws Exception {
        HomeActivity home = App.start();
        MPVideoPlayer player = firstRowPlayer(home);
        assertTrue(player.isPlaying());
        // a tap on the row: the detail page takes the video over
        DetailActivity detail = Feeds.openDetail(home, "办公室的日常");
        MPVideoPlayer detailPlayer = findPlayer(detail.findViewById(R.id.feed_detail_list));
        assertTrue(detailPlayer.isPlaying());
        // Only one player plays at a time: the feed's player goes idle once the detail page takes
        // over.
        assertTrue(player.isIdle());
        // Back, in the system's order: the feed comes to the front and takes its video back, and
        // once it is idle the closed page is stopped and destroyed; the feed's video plays on and
        // the closed page's stays stopped
        detail.onBackPressed();
        // A plain Instrumentation calls each lifecycle callback by hand, which lets the test keep
        // the exact interleaving written out below.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(detail);
        system.callActivityOnRestart(home);
        system.callActivityOnStart(home);
        system.callActivityOnResume(home);
        App.settle();
        assertTrue(player.isPlaying());
        // Stopping and destroying the detail page after the feed has resumed must not stop the
        // feed's player.
        system.callActivityOnStop(detail);
        system.callActivityOnDestroy(detail);
        App.settle();
        assertTrue(player.isPlaying());
        assertFalse(detailPlayer.isPlaying());

        View pause = player.findViewById(com.yixia.mpplayer.R.id.pause);
        // The same button toggles between pause and play.
        pause.performClick();
        assertTrue(player.isPaused());
        pause.performClick();
        App.settle();
        assertTrue(player.isPlaying());

        // The full-screen view is added to the home window, which is why it is looked up on home
        // below.
        player.findViewById(com.yixia.mpplayer.R.id.seekbar_full_screen).performClick();
        App.settle();
        View full = home.findViewById(com.yixia.mpplayer.R.id.fullscreen);
        assertNotNull(full);
        assertTrue(findPlayer(full).isPlaying());
        // the end panel belongs to the end of the video only
        assertFalse(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("重播"));
        assertTrue(player.isIdle());

        // While in full screen, back leaves full screen and does not finish the activity.
        home.onBackPressed();
        App.settle();
        assertNull(home.findViewById(com.yixia.mpplayer.R.id.fullscreen));
        assertFalse(FullScreenSwitchUtils.getInstance().isFullScreen());
        assertFalse(home.isFinishing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void detailVideoPlaysAgainWhenTheAuthorsPageCloses() throws Exception {
        HomeActivity home = App.start();
        firstRowPlayer(home);
        DetailActivity detail = Feeds.openDetail(home, "办公室的日常");
        MPVideoPlayer detailPlayer = findPlayer(detail.findViewById(R.id.feed_detail_list));
        assertTrue(detailPlayer.isPlaying());

        // the author's name opens their page, which takes the video; Back returns to the detail
        detail.findViewById(R.id.feed_detail_header_username).performClick();
        // The author's page is built from the intent the detail page started, with the detail's
        // pause and stop placed around its setup as the system would do.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(detail);
        ActivityController<MyPageActivity> page = Robolectric.buildActivity(MyPageActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup();
        system.callActivityOnStop(detail);
        App.settle();
        assertTrue(detailPlayer.isIdle());
        page.get().onBackPressed();
        // The reverse order follows: the page pauses, the detail restarts and resumes, and only
        // then is the page stopped and destroyed.
        page.pause();
        system.callActivityOnRestart(detail);
        system.callActivityOnStart(detail);
        system.callActivityOnResume(detail);
        page.stop().destroy();
        App.settle();
        assertTrue(detailPlayer.isPlaying());
    }

    @Test
    public void endViewOffersReplay() throws Exception {
        HomeActivity home = App.start();
        MPVideoPlayer player = firstRowPlayer(home);
        // The end view lives in the first post's row, child 1 of the list.
        View endView = ((RecyclerView) home.findViewById(R.id.mRecyclerview)).getChildAt(1).findViewById(R.id.play_end_view);
        assertEquals(View.GONE, endView.getVisibility());

        // The first post's video is 20 s long.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        // Idling the main looper for 21 s, one second past the video's length, lets the shadow
        // player reach completion.
        assertTrue(player.isCompleted());
        assertEquals(View.VISIBLE, endView.getVisibility());

        // Replay restarts the same player and hides the end view again.
        endView.findViewById(com.yixia.mpplayer.R.id.play_end_replay).performClick();
        App.settle();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, endView.getVisibility());
    }

    @Test
    public void turningToMobileDataStopsAndAsksBeforePlayingOn() throws Exception {
        // Starting on Wi-Fi lets autoplay begin, so there is playback for the switch to interrupt.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        HomeActivity home = App.start();
        MPVideoPlayer player = firstRowPlayer(home);
        assertTrue(player.isPlaying());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Sent by hand because setNetwork only changes what the manager reports.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.settle();
        assertTrue(player.isIdle());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非WiFi网络，继续播放将消耗流量", Shadows.shadowOf(dialog).getMessage().toString());

        // The positive button accepts playback on mobile data, and the same player resumes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void failedPlaybackShowsRetryThatPlays() throws Exception {
        // The stream breaks off as soon as it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The media is 10 s long with no preparation delay, and the error is scheduled 1 ms
            // into playback.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            info.scheduleErrorAtOffset(1, 1, -1004);
            return info;
        });
        HomeActivity home = App.start();
        MPVideoPlayer player = firstRowPlayer(home);
        assertTrue(player.isError());
        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("播放失败，点击重试"));

        // The provider is swapped before retrying, so the next data source has only an info event
        // at 1 ms and no error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            info.scheduleInfoAtOffset(1, 3, 0);
            return info;
        });
        player.findViewById(com.yixia.mpplayer.R.id.error).performClick();
        App.settle();
        assertTrue(player.isPlaying());
        assertFalse(App.visibleTexts(home).contains("播放失败，点击重试"));
    }
}
