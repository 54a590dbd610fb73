/*
 * Tests the login screen reached from the mine tab while logged out. It covers SMS login with the
 * code the local server issued, the send button's enable rules, wrong-code handling, and the
 * third-party buttons when no sign-in result is prepared. openLogin(HomeActivity) and typeCode are
 * package-visible static helpers that BindPhoneTest reuses. The no-argument openLogin also keeps
 * the HomeActivity in the home field, so a test can bring it back to the front later. setUp resets
 * statics, starts the server and logs out before each test.
 */
package com.yixia.videoeditor.user.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yixia.base.account.AccountManager;
import com.yixia.mpuser.R;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Login by phone and SMS code, opened from the mine tab when no user is logged in; the
 * QQ, WeChat and Weibo buttons through the sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ApiServer server;
    /**
     * Set only by the no-argument openLogin; backToFront needs it after the login screen has
     * closed.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
        AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home, the mine tab, its login prompt: the login screen checkLogin opens. */
    private LoginActivity openLogin() throws Exception {
        home = App.start();
        return openLogin(home);
    }

    static LoginActivity openLogin(HomeActivity home) throws Exception {
        // Taps by visible text. The mine tab's logged-out prompt runs checkLogin, and the intent
        // it starts is then built into a live LoginActivity.
        Taps.clickText(home.getWindow().getDecorView(), "我的");
        App.settle();
        Taps.clickText(home.getWindow().getDecorView(), "登录后查看你的作品");
        App.settle();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        // A null intent here means tapping the prompt started nothing.
        assertNotNull("checkLogin opened nothing", intent);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The home screen comes back to the front once the login screen has closed. */
    static void backToFront(HomeActivity home) throws Exception {
        // Pausing and resuming home by hand runs onResume again, so the header can be checked
        // after the login.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        App.settle();
    }

    /** Types the code into the screen's VerifyCodeView (its input field). */
    static void typeCode(Activity screen, String code) throws Exception {
        // The code view is a ViewGroup whose first child is the EditText. Each test in this
        // package enters a code by setting that field's whole text at once.
        ViewGroup codeView = screen.findViewById(R.id.verify_code_view);
        ((EditText) codeView.getChildAt(0)).setText(code);
        App.settle();
    }

    @Test
    public void smsCodeLoginMakesTheCurrentUser() throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phone_textview)).setText("13800001111");
        login.findViewById(R.id.send_captcha).performClick();
        App.settle();
        // After a send, the screen shows the user agreement text.
        assertTrue(App.visibleTexts(login).toString(), App.visibleTexts(login).contains("用户协议"));

        // The code comes from the server's record for this phone, so the login exercises the real
        // check.
        typeCode(login, server.captchaFor("13800001111"));

        assertEquals("13800001111", AccountManager.getInstance().getCurrentUser().getPhone());
        assertNotNull(AccountManager.getInstance().getCurrentUser().getToken());
        assertTrue(login.isFinishing());
        // Back on the mine tab, the header shows the new user's name.
        backToFront(home);
        // The header shows the name the server gave the new phone user, ending in the phone's last
        // four digits: 13800001111 gives 用户1111.
        assertTrue(App.visibleTexts(home).toString(), App.visibleTexts(home).contains("用户1111"));
    }

    @Test
    public void sendNeedsAValidPhoneAndAWrongCodeShowsTheServerMessage() throws Exception {
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.phone_textview);
        // Seven digits keep send disabled and eleven enable it. After a send it is disabled again,
        // and the three checks trace these states in order.
        phone.setText("1380000");
        assertFalse(login.findViewById(R.id.send_captcha).isEnabled());
        phone.setText("13800002222");
        assertTrue(login.findViewById(R.id.send_captcha).isEnabled());
        login.findViewById(R.id.send_captcha).performClick();
        App.settle();
        assertFalse(login.findViewById(R.id.send_captcha).isEnabled());
        // The agreement link opens the router with the agreement URL from resources, passed in the
        // RouterBundle extra under url.
        login.findViewById(R.id.tv_link).performClick();
        Intent agreement = Shadows.shadowOf(login).getNextStartedActivity();
        assertNotNull("the agreement link opened nothing", agreement);
        assertEquals(login.getString(R.string.login_text_register_agree_url),
                agreement.getBundleExtra("RouterBundle").getString("url"));

        String code = server.captchaFor("13800002222");
        // Types a code that cannot match: 111111 if the server sent 000000, otherwise 000000.
        typeCode(login, code.equals("000000") ? "111111" : "000000");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code leaves no current user and keeps the login screen open.
        assertNull(AccountManager.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInServicesAnswerNotInstalledOrCancelled() throws Exception {
        LoginActivity login = openLogin();
        // No QQ result is set, so QQ ends as cancelled. WeChat is not marked installed in this
        // class, so it reports not installed. For Weibo, the test only checks that no login
        // follows.
        login.findViewById(R.id.iv_qq_login).performClick();
        App.settle();
        assertEquals("QQ登录取消", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_wechat_login).performClick();
        App.settle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ll_weibo_login).performClick();
        App.settle();

        assertNull(AccountManager.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }
}
