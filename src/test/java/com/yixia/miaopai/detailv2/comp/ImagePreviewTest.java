package com.yixia.miaopai.detailv2.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.mpfeed.R;
import com.yixia.miaopai.detailv2.view.MultiImagePreviewActivity;
import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Feeds;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * J14: tapping a picture of an image post opens the preview of all its pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Feeds.forgetNetworkWatcher();
        server = Net.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The picture cell showing the first picture. */
    private static View firstPicture(View v) {
        if (Integer.valueOf(0).equals(v.getTag(R.id.index_total))) {
            return v;
        }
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
        HomeActivity home = App.start();
        DetailActivity detail = Feeds.openDetail(home, "川西的早晨");
        firstPicture(detail.getWindow().getDecorView()).performClick();
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, next).setup().get();
        App.settle();
        assertTrue(App.visibleTexts(preview).toString(), App.visibleTexts(preview).contains("1/3"));
    }
}
