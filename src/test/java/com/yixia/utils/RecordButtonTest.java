/*
 * Robolectric tests of the bottom bar's middle tab, run against a local stub API server. With
 * storage granted and the static PluginRouter marked ready, a click starts the record plugin's
 * activity with a RouterBundle extra. When the router is not ready, the click shows a waiting
 * toast and starts nothing; when it is ready but storage is refused, it shows a permission toast.
 * tearDown clears the ready flag, which is static.
 */
package com.yixia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.mp_home.R;
import com.yixia.plugin.router.PluginRouter;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.home.view.BottomBarTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The record button in the middle of the bottom bar opens the record plugin once storage may
 * be used, and says so while the plugin is not ready or the permission is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordButtonTest {

    /**
     * Both storage permissions are granted together in the first test and denied together in the
     * second.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        // Clearing the static flag keeps readiness from leaking into the next test.
        PluginRouter.setReady(false);
        server.stop();
    }

    @Test
    public void recordButtonOpensRecorderWhenReadyAndPermitted() throws Exception {
        HomeActivity home = App.start();
        Shadows.shadowOf(home.getApplication()).grantPermissions(STORAGE);
        PluginRouter.setReady(true);

        recordButton(home).performClick();
        App.settle();

        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        assertEquals("com.yixia.plugin.insrecordplugin", started.getComponent().getPackageName());
        assertEquals("com.yixia.mprecord.record.MpRecordActivity", started.getComponent().getClassName());
        assertNotNull(started.getBundleExtra("RouterBundle"));
    }

    @Test
    public void notReadyOrRefusedShowsTheMessage() throws Exception {
        HomeActivity home = App.start();
        // Drops intents started during startup, so the later null check sees only what the button
        // started.
        Shadows.shadowOf(home).clearNextStartedActivities();

        recordButton(home).performClick();
        // No settle is needed; the toast is already shown when performClick returns.
        assertEquals("拍摄初始化中，请稍等", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        // Ready, but the user refuses the storage permission the button asks for.
        PluginRouter.setReady(true);
        recordButton(home).performClick();
        // The permission result is delivered straight to the fragment that asked, here as a
        // refusal of both permissions.
        Fragment asking = home.getFragmentManager().findFragmentByTag("RxPermissionsStandIn");
        asking.onRequestPermissionsResult(42, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());
        // Only the system's permission request was opened.
        for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    /** The bar's middle tab, between 首页 and 我的. */
    private static View recordButton(HomeActivity home) {
        // Collects the bar's tabs depth-first, expects exactly three and takes index 1, the middle
        // one.
        List<BottomBarTab> tabs = new ArrayList<BottomBarTab>();
        collect(home.findViewById(R.id.home_bottomBar), tabs);
        assertEquals(3, tabs.size());
        return tabs.get(1);
    }

    private static void collect(View view, List<BottomBarTab> out) {
        // The search does not look inside a tab.
        if (view instanceof BottomBarTab) {
            out.add((BottomBarTab) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
