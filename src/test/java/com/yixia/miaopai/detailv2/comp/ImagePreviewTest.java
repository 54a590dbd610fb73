/*
 * Drives the app from the home screen through a post's detail page into the multi-image preview,
 * then checks the preview's page counter, save action and share action against a local stub
 * server. Each test starts from reset statics, a forgotten database and a newly started server.
 * openPreview taps the first picture cell and builds the preview activity by hand from the intent
 * the detail page queued, because Robolectric records started activities without launching them.
 * firstPicture and pager search the view tree depth-first, and swipe feeds synthetic touch
 * sequences to the pager. The "n/3" counter checks expect the post to have three pictures.
 */
package com.yixia.miaopai.detailv2.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.mpfeed.R;
import com.yixia.miaopai.detailv2.view.MultiImagePreviewActivity;
import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Feeds;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Tapping a picture of an image post opens the preview of all its pictures; swiping counts
 * them, save asks for storage then writes the picture, share opens the post's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    /**
     * Started in each setUp and stopped in each tearDown, so every test talks to its own server.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // no feed cached by an earlier test, whose server (and picture addresses) are gone
        Statics.forgetDatabase();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The picture cell showing the first picture. */
    private static View firstPicture(View v) {
        // A cell whose tag under index_total is the Integer 0 shows the first picture. The equals
        // call is made on the constant, so a null tag or a non-Integer tag simply fails the test
        // and the search goes on.
        if (Integer.valueOf(0).equals(v.getTag(R.id.index_total))) {
            return v;
        }
        // Pre-order search that returns the first match in child order. It returns null when no
        // cell carries the tag.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstPicture(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedPictureOpensPreviewOfAll() throws Exception {
        MultiImagePreviewActivity preview = openPreview();
        // The message argument prints every visible text if the assertion fails. "1/3" is the
        // counter for the first of three pictures.
        assertTrue(App.visibleTexts(preview).toString(), App.visibleTexts(preview).contains("1/3"));
    }

    /**
     * Read and write storage permissions, in the order used both for the denied result array and
     * for the grant.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static MultiImagePreviewActivity openPreview() throws Exception {
        HomeActivity home = App.start();
        DetailActivity detail = Feeds.openDetail(home, "川西的早晨");
        // If no cell is tagged, firstPicture returns null and this call throws a
        // NullPointerException.
        firstPicture(detail.getWindow().getDecorView()).performClick();
        // Robolectric only queues the intent and does not start the activity. This call takes the
        // intent off the queue so the preview can be built from it.
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, with the intent that carries
        // the post's pictures.
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, next).setup().get();
        App.settle();
        return preview;
    }

    /**
     * Uses the same depth-first search as firstPicture and returns the first ViewPager it finds,
     * or null.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drawn across the pager, right to left (next picture) or left to right. */
    private static void swipe(ViewPager pager, boolean toNext) throws Exception {
        // The finger stays at mid-height and travels 60% of the width. For example, with a width
        // of 1000 a swipe to the next picture goes from x=800 to x=200.
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * (toNext ? 0.8f : 0.2f);
        float to = pager.getWidth() * (toNext ? 0.2f : 0.8f);
        // All events share this down time, and their event times rise in 10 ms steps.
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves. With a width of 1000 going to the next picture, i=1 gives
            // x=740 and i=10 gives x=200.
            float x = from + (to - from) * i / 10;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event lands 110 ms after the down, 10 ms after the last move at 100 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to, y, 0));
        // Lets the page change finish before the counter is read.
        App.settle();
    }

    @Test
    public void swipingCountsThePictures() throws Exception {
        MultiImagePreviewActivity preview = openPreview();
        ViewPager pager = pager(preview.getWindow().getDecorView());
        swipe(pager, true);
        assertTrue(App.visibleTexts(preview).toString(), App.visibleTexts(preview).contains("2/3"));
        swipe(pager, true);
        assertTrue(App.visibleTexts(preview).toString(), App.visibleTexts(preview).contains("3/3"));
        // the last picture has no next one
        swipe(pager, true);
        assertTrue(App.visibleTexts(preview).toString(), App.visibleTexts(preview).contains("3/3"));
        swipe(pager, false);
        assertTrue(App.visibleTexts(preview).toString(), App.visibleTexts(preview).contains("2/3"));
    }

    @Test
    public void saveAsksForStorageThenWritesThePicture() throws Exception {
        MultiImagePreviewActivity preview = openPreview();
        View save = preview.findViewById(R.id.detail_multi_image_download);

        save.performClick();
        // The permission request is answered by handing this fragment the result directly, so no
        // system dialog is involved.
        Fragment asking = preview.getFragmentManager().findFragmentByTag("RxPermissionsStandIn");
        // Both permissions are denied, which must produce the toast asserted next.
        asking.onRequestPermissionsResult(42, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("需要读写SD卡权限", ShadowToast.getTextOfLatestToast());

        // Counts the files in the public pictures directory before saving. The directory may not
        // exist yet, in which case the count starts at 0.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int before = dir.exists() ? dir.list().length : 0;
        // Granting through the shadow application lets the second click skip the request and go
        // straight to writing the file.
        Shadows.shadowOf(preview.getApplication()).grantPermissions(STORAGE);
        save.performClick();
        App.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one new file is expected.
        assertEquals(before + 1, dir.list().length);
    }

    @Test
    public void shareMenuOpensOnThePreview() throws Exception {
        MultiImagePreviewActivity preview = openPreview();
        preview.findViewById(R.id.detail_multi_image_share).performClick();
        // Returns the most recently created dialog, which is the share menu opened by the click
        // above.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View content = menu.getWindow().getDecorView();
        assertNotNull(Taps.findText(content, "举报"));
        // the preview is a play panel: no collect entries
        assertNull(Taps.findText(content, "收藏"));
        // Tapping this share target with no matching app installed in the test package manager
        // must show the not-installed toast.
        Taps.clickText(content, "QQ");
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
    }
}
