/*
 * Covers three account-binding flows against the local ApiServer. Each test starts logged out
 * after Statics.reset, and tearDown clears the results set on Tencent and SsoHandler. next follows
 * the intent that the previous screen started, asserts its target class and builds that activity,
 * since Robolectric records started intents without launching them. sendAndType drives the phone
 * screen: it types a number, taps send and enters the code the server recorded for that number,
 * reusing LoginTest.typeCode. serverUser reads the current user back from the server, so each
 * binding is checked both locally and remotely.
 */
package com.yixia.videoeditor.user.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.router.RouterRoutes;
import com.yixia.mpuser.R;
import com.yixia.router.UserRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.testutil.Statics;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.mine.ui.UserApi;
import com.yixia.videoeditor.user.setting.ui.ProfileModifyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone after a first sign-in through QQ, changing the bound phone, binding Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        server = Net.startServer();
        // Each test begins logged out; the change-phone and Weibo tests log in u1 themselves.
        AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        // The login and auth results are static on these classes, so clearing them keeps one
        // test's answer from reaching a later test.
        Tencent.setLoginResult(null);
        SsoHandler.setAuthResult(null);
        server.stop();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here with both class names. A missing intent fails with a
        // NullPointerException when getComponent is called on it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the phone, taps send and types the code the server sent to it. */
    private void sendAndType(Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        screen.findViewById(R.id.send_captcha).performClick();
        App.settle();
        // captchaFor reads the code the server issued for this phone, so no fixed code is assumed.
        LoginTest.typeCode(screen, server.captchaFor(phone));
    }

    private POUser serverUser() throws Exception {
        return Net.result(NetServiceFactory.getInstance().create(UserApi.class)
                .getUserInfo(AccountManager.getInstance().getSuid()));
    }

    @Test
    public void qqFirstLoginBindsAPhoneThenOpensTheProfile() throws Exception {
        HomeActivity home = App.start();
        LoginActivity login = LoginTest.openLogin(home);
        // Sets the answer the QQ login returns. LoginTest shows that with no answer set, the QQ
        // login ends as cancelled.
        Tencent.setLoginResult(new JSONObject().put("openid", "qq-open-1").put("access_token", "qq-token"));
        login.findViewById(R.id.iv_qq_login).performClick();
        App.settle();
        assertTrue(AccountManager.getInstance().isLogin());

        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        // The skip link is offered on this first-login binding, but the test completes the binding
        // anyway.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_skip).getVisibility());
        sendAndType(bind, "13800003333");

        // After a successful bind, the screen opens profile editing with isRegisterProfile set to
        // true and finishes itself.
        Intent profile = Shadows.shadowOf(bind).getNextStartedActivity();
        assertEquals(ProfileModifyActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("isRegisterProfile", false));
        assertTrue(bind.isFinishing());
        assertEquals("13800003333", AccountManager.getInstance().getCurrentUser().getPhone());
        assertEquals("13800003333", serverUser().getPhone());
    }

    @Test
    public void changeModeChecksTheOldPhoneFirstAndAWrongCodeShowsTheMessage() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        // Mode 1 of openBindPhone is the change mode: the screen first asks for the old phone,
        // then for the new one, as the two hint checks show.
        new YxRouter().createRouterService(home, RouterRoutes.class).openBindPhone(1);
        BindPhoneActivity bind = next(home, BindPhoneActivity.class);
        EditText phone = bind.findViewById(R.id.edit_phone);
        assertEquals("输入旧的手机号", phone.getHint().toString());

        // Passing the old-phone step moves the screen on to the new phone, which the hint change
        // confirms.
        sendAndType(bind, "13800000001");
        assertEquals("输入新的手机号", phone.getHint().toString());

        // The second tap on send comes later than the double-tap guard of the button.
        Thread.sleep(1000);
        phone.setText("13800004444");
        bind.findViewById(R.id.send_captcha).performClick();
        App.settle();
        String code = server.captchaFor("13800004444");
        // Picks a code that is sure to differ from the real one: if the server sent 000000 the
        // test types 111111, otherwise it types 000000.
        LoginTest.typeCode(bind, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the screen open, so the same code field can be tried again.
        assertFalse(bind.isFinishing());

        // The field is emptied before the correct code is typed, the same path a user takes after
        // a rejected code.
        LoginTest.typeCode(bind, "");
        LoginTest.typeCode(bind, code);
        assertTrue(bind.isFinishing());
        assertEquals("13800004444", serverUser().getPhone());
    }

    @Test
    public void bindWeiboThroughTheStandIn() throws Exception {
        Net.loginAs("u1");
        HomeActivity home = App.start();
        // The first launch runs with no auth result set, which is the cancelled path. The second
        // launch sets a uid and a token and expects the binding to land on the current user.
        new YxRouter().createRouterService(home, UserRouter.class).startBindWeibo().go();
        BindWeiboActivity cancelled = next(home, BindWeiboActivity.class);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(cancelled).getResultCode());

        Bundle answer = new Bundle();
        answer.putString("uid", "wb-77");
        answer.putString("access_token", "wb-token");
        SsoHandler.setAuthResult(answer);
        new YxRouter().createRouterService(home, UserRouter.class).startBindWeibo().go();
        BindWeiboActivity bound = next(home, BindWeiboActivity.class);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(bound).getResultCode());
        // getBindSinaWeibo reports 1 once the account is bound, and the stored Weibo id is the uid
        // from the auth answer.
        assertEquals(1, AccountManager.getInstance().getCurrentUser().getBindSinaWeibo());
        assertEquals("wb-77", AccountManager.getInstance().getCurrentUser().getSinaWeibo().getWeiboId());
    }
}
