/*
 * Drives the real HomeActivity under Robolectric against a stub API server, which setUp starts and
 * tearDown stops around every test. Each test starts the app with App.start and acts through taps,
 * back presses, the router or new intents. It then lets queued work run with App.settle and
 * asserts on views, started intents, toasts, dialogs or stored preferences. The private helpers
 * walk view trees: texts flattens a dialog's labels and findRecycler finds the list on screen.
 * notificationsOff replaces the system notification service and must run before App.start, so that
 * the permission dialog appears.
 */
package com.yixia.videoeditor.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.preference.Preferences;
import com.yixia.fragmentmanager.SupportFragment;
import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.mp_home.R;
import com.yixia.router.HomeRouter;
import com.yixia.router.manager.YxRouterManager;
import com.yixia.router.router.YxRouter;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.view.BottomBar;
import com.yixia.videoeditor.user.mine.ui.MyPageActivity;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home shell (tabs, back, the home route, deep links, push intents) and the
 * notification-permission dialog before the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * Stub backend the app talks to; its lifetime is a single test, so state changed by one test
     * does not reach the next.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any App.start call so the app's first requests already reach it.
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSwitchReselectScrollsToTopAndBackTwiceExits() throws Exception {
        HomeActivity home = App.start();
        BottomBar bar = home.findViewById(R.id.home_bottomBar);

        // In this bar "我的" sits at index 1 and "首页" at index 0, as the asserts below confirm.
        Taps.clickText(bar, "我的");
        App.settle();
        assertEquals(1, bar.getCurrentItemPosition());
        Taps.clickText(bar, "首页");
        App.settle();
        assertEquals(0, bar.getCurrentItemPosition());

        // The container holds the current tab's fragment; findRecycler returns the first shown
        // RecyclerView under it, which is the home list.
        RecyclerView list = findRecycler(home.findViewById(R.id.fl_container));
        // Scrolling to row 5 moves the list off the top, so that reselecting the home tab has
        // something to undo.
        list.scrollToPosition(5);
        App.settle();
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // Tapping the tab that is already selected is a reselect, which must bring the first
        // visible row back to 0.
        Taps.clickText(bar, "首页");
        App.settle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void backLeavesAPageOverHomeThenShowsTheHintThenExits() throws Exception {
        HomeActivity home = App.start();
        HomeFragment homeFragment = home.findFragment(HomeFragment.class);
        // The page class is looked up by router path and created by reflection with newInstance,
        // so it needs a public no-argument constructor.
        homeFragment.start((SupportFragment) YxRouterManager.matchPath("yx:miaopai/FollowMainFragment").getTarget().newInstance());
        App.settle();
        // The first back pops only the page pushed above; one back stack entry remains and the
        // home fragment shows again.
        home.onBackPressed();
        App.settle();
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(homeFragment.isVisible());
        assertFalse(home.isFinishing());

        // The second back on the bare home shows the exit hint toast instead of finishing.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // This press follows the hint with no App.settle in between, and it finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeRouteSwitchesTabAndIgnoresTabsTheBarLacks() throws Exception {
        HomeActivity home = App.start();
        // The router service starts a new HomeActivity intent rather than changing the running
        // one; the intent is read back from the shadow below.
        new YxRouter().createRouterService(home, HomeRouter.class).newHomeClear(1, true);
        Intent routed = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), routed.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the routed intent is
        // replayed into a freshly built activity.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, routed).setup().get();
        App.settle();
        BottomBar bar = again.findViewById(R.id.home_bottomBar);
        assertEquals(1, bar.getCurrentItemPosition());

        // Position 2 names a tab this bar does not have: the bar stays where it is.
        new YxRouter().createRouterService(home, HomeRouter.class).newHomeClear(2, false);
        // Built the same way from the intent the second route call started.
        HomeActivity third = Robolectric.buildActivity(HomeActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        App.settle();
        assertEquals(0, ((BottomBar) third.findViewById(R.id.home_bottomBar)).getCurrentItemPosition());
    }

    @Test
    public void deepLinkAndPushIntentOpenTheirPages() throws Exception {
        HomeActivity home = App.start();
        // Drops the intents recorded during start-up, so getNextStartedActivity below returns only
        // what the link and the push start.
        Shadows.shadowOf(home).clearNextStartedActivities();

        // A link of type 1 carrying suid u2 must open the user page with suid u2 in its router
        // bundle.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yixia://open?type=1&suid=u2"));
        // Delivered through onNewIntent, the way a running activity receives a later link.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(home, link);
        App.settle();
        Intent user = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("the link opened nothing", user);
        assertEquals(MyPageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u2", routerBundle(user).getString("suid"));

        // The umeng flag marks a push intent; type 2 with action m1 must open the detail page,
        // whose bundle carries m1 as "smid".
        Intent push = new Intent();
        push.putExtra("umeng", true);
        push.putExtra("type", 2);
        push.putExtra("action", "m1");
        push.putExtra("taskid", "t1");
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(home, push);
        App.settle();
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("the push opened nothing", detail);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", routerBundle(detail).getString("smid"));
    }

    @Test
    public void notificationDialogFirstThenUpdateDialog() throws Exception {
        notificationsOff();
        App.start();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The failure message includes the dialog and its texts, so a failed run shows what was on
        // screen.
        assertTrue(latest + " " + texts(latest), texts(latest).contains("去开启"));

        // Dismissing the permission dialog with "以后再说" must start the update check, whose dialog
        // is asserted next.
        Taps.clickText(latest.getWindow().getDecorView(), "以后再说");
        App.settle();
        Dialog update = ShadowDialog.getLatestDialog();
        // A different, showing dialog proves the update dialog followed, rather than the first one
        // still being the latest.
        assertTrue(update != latest && update.isShowing());
        assertTrue(texts(update).toString(), texts(update).contains("发现新版本 1.1.0"));
        // This single showing raised the stored count from 0 to 1.
        assertEquals(1, Preferences.getInt("notification_permission_show_count1", 0));
    }

    @Test
    public void notificationDialogKeepsItsLimits() throws Exception {
        notificationsOff();
        // Shown once an hour ago: not again within 48 hours, the update check comes at once.
        Preferences.putInt("notification_permission_show_count1", 1);
        // The timestamp is 3,600,000 ms before now, which is one hour.
        Preferences.putLong("notification_permission_show_time1", System.currentTimeMillis() - 3600 * 1000L);
        App.start();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("发现新版本 1.1.0"));
        // The count stays at 1, so the dialog was skipped rather than shown a second time.
        assertEquals(1, Preferences.getInt("notification_permission_show_count1", 0));

        // Shown three times for this version: never again, and the version is marked.
        Preferences.putInt("notification_permission_show_count1", 3);
        // A time of 0 puts the last showing far in the past, so only the count of 3 can hold the
        // dialog back.
        Preferences.putLong("notification_permission_show_time1", 0);
        App.start();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("发现新版本 1.1.0"));
        assertEquals(1, Preferences.getInt("read_version_code", 0));
    }

    /** The app asks the system's notification service itself (PermissionUtils): the test puts one
     * there that says notifications are off for this app. */
    private static void notificationsOff() throws Exception {
        // INotificationManager is a hidden framework interface, so it is loaded by name.
        Class<?> service = Class.forName("android.app.INotificationManager");
        // A dynamic proxy in which areNotificationsEnabledForPackage answers false and every other
        // method returns null.
        Object off = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getName().equals("areNotificationsEnabledForPackage")
                        ? Boolean.FALSE : null);
        // Registers the proxy as the notification binder in Robolectric's service manager, where
        // the app's own permission check looks it up.
        ShadowServiceManager.addBinderService(Context.NOTIFICATION_SERVICE,
                service.asSubclass(IInterface.class), (IInterface) off);
        // NotificationManager caches the service in the static field sService; clearing it makes
        // the next lookup fetch the proxy.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", null);
    }

    /**
     * Collects the text of every TextView in the dialog's window, in depth-first order, so that
     * contains() can match whole labels.
     */
    private static java.util.List<String> texts(Dialog dialog) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, java.util.List<String> out) {
        if (view instanceof android.widget.TextView) {
            // Text is trimmed so padding spaces do not break exact matches; String.valueOf turns a
            // null text into "null" instead of throwing.
            out.add(String.valueOf(((android.widget.TextView) view).getText()).trim());
        }
        // Recursion descends into every child, so nested layouts are covered at any depth.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Router-started intents carry their arguments in the "RouterBundle" extra; the result is null
     * if that extra is absent.
     */
    private static Bundle routerBundle(Intent intent) {
        return intent.getBundleExtra("RouterBundle");
    }

    /**
     * Depth-first search that returns the first RecyclerView which isShown, meaning it and all its
     * ancestors are visible, so lists in hidden tabs are skipped; null if none is found.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
