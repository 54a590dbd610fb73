/*
 * Submits the upload-permission request form against a stub server, then reads what the server
 * kept through a test-only path. A filled form must reach both steps and show a success toast. An
 * empty one must be refused with a toast and leave the store's result list empty.
 */
package com.yixia.videoeditor.user.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Feedback from the settings screen, sent in two steps (the second to the url the first
 * answer names).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRequestFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Net.loginAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackReachesBothSteps() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "申请上传权限");
        ((EditText) home.findViewById(R.id.request_comment)).setText("想上传长视频");
        ((EditText) home.findViewById(R.id.request_phone)).setText("13800000001");

        home.findViewById(R.id.mp_request_header_upload).performClick();
        Net.waitFor("the second step", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        String kept = stored();
        assertTrue(kept, kept.contains("\"step\":\"feedback\""));
        assertTrue(kept, kept.contains("\"step\":\"upload\""));
        // The sent text is the fixed prefix, the comment and the phone, joined with | and ending
        // in one.
        assertTrue(kept, kept.contains("Android社会版想上传长视频|13800000001|"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        HomeActivity home = SettingScreens.openSettings();
        SettingScreens.tap(home, "申请上传权限");

        home.findViewById(R.id.mp_request_header_upload).performClick();
        App.settle();

        assertEquals("建议为空", ShadowToast.getTextOfLatestToast());
        // Pulls the JSON array after "result": out of the stored text; "[]" shows nothing reached
        // the server.
        assertEquals("[]", stored().replaceAll(".*\"result\":(\\[.*\\]).*", "$1"));
    }

    /** The feedback the server keeps, through its read path for tests. */
    private String stored() throws Exception {
        InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/_stub/feedback").openStream();
        // The \A delimiter makes the whole response one token; an empty response would make next()
        // throw.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
