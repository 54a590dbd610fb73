/*
 * Drives the wallet flow end to end under Robolectric. openWithdrawPage starts at the own page
 * opened through its route, taps the balance row and then its next button, and builds the
 * resulting MpWebViewActivity, checking the balance text and the loaded URL on the way. pageCalls
 * then invokes the page's Java bridge by reflection, as the page script would. setUp starts the
 * local ApiServer, logs in u1 and clears the WXAPIFactory request list, and tearDown stops the
 * server and resets the installed flag. Both tests read the account amount back through UserApi
 * after a withdrawal request of 5: 12.50 becomes 7.50 when WeChat is bound first, and stays 12.50
 * otherwise.
 */
package com.yixia.videoeditor.user.burse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.base.net.core.NetConfig;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.mpcommon.R;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.user.mine.ui.MyPageActivity;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.web.MpWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The wallet balance on the own page, then the withdraw page: bind WeChat through the
 * stand-in and ask for a withdrawal, both through the page's JS handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentBurseWebTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        Net.loginAs("u1");
        // SENT is static and keeps what earlier tests sent, so clearing it keeps the first test's
        // size check of 1 meaningful.
        WXAPIFactory.SENT.clear();
        // Paired with the reset in tearDown, so the installed flag set here does not carry into
        // later tests.
        WXAPIFactory.setAppInstalled(true);
    }

    @After
    public void tearDown() {
        server.stop();
        WXAPIFactory.setAppInstalled(false);
    }

    @Test
    public void balanceThenBindWechatAndWithdraw() throws Exception {
        MpWebViewActivity web = openWithdrawPage();
        WebView page = web.findViewById(R.id.mpweb_webview);

        // chooseWxPayment must send exactly one SendAuth request with the userinfo scope. The
        // login answer then arrives as the broadcast below, carrying status 1 and a code.
        pageCalls(page, "chooseWxPayment", null);
        assertEquals(1, WXAPIFactory.SENT.size());
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.SENT.get(0)).scope);
        web.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.login.weixin")
                .putExtra("status", 1).putExtra("code", "wx-code-1"));
        // Lets the bind work started by that broadcast finish before the withdrawal is requested.
        App.settle();
        pageCalls(page, "applyWithDrawCashByWx", "5");

        // Worked numbers: the balance starts at 12.50 and the request asks for 5, so the server's
        // amount afterwards is 7.50.
        assertEquals("7.50", Net.result(NetServiceFactory.getInstance().create(UserApi.class).getAccountInfo()).getAmount());
    }

    @Test
    public void withdrawWithoutBoundWechatShowsTheServerMessage() throws Exception {
        MpWebViewActivity web = openWithdrawPage();

        pageCalls((WebView) web.findViewById(R.id.mpweb_webview), "applyWithDrawCashByWx", "5");

        // Without the bind step the server refuses the withdrawal and the page shows its message
        // as a toast. The amount stays at its starting value.
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
        assertEquals("12.50", Net.result(NetServiceFactory.getInstance().create(UserApi.class).getAccountInfo()).getAmount());
    }

    /** Own page (through its route), the balance row, the balance screen, its withdraw button. */
    private MpWebViewActivity openWithdrawPage() throws Exception {
        HomeActivity home = App.start();
        // Robolectric records started intents without launching them, so the intent from the
        // router is taken from home's shadow and built into a live MyPageActivity.
        new YxRouter().createRouterService(home, FragmentMypageRouter.class).startMyPageActiviy("u1");
        MyPageActivity mine = Robolectric.buildActivity(MyPageActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        App.settle();
        mine.findViewById(com.yixia.mpuser.R.id.rl_crash_userinfo).performClick();
        App.settle();
        // The balance row shows the amount as 12.5, while the account API reports it as 12.50.
        assertTrue(App.visibleTexts(mine).toString(), App.visibleTexts(mine).contains("12.5"));

        mine.findViewById(com.yixia.mpuser.R.id.next).performClick();
        Intent intent = Shadows.shadowOf(mine).getNextStartedActivity();
        MpWebViewActivity web = Robolectric.buildActivity(MpWebViewActivity.class, intent).setup().get();
        App.settle();
        WebView page = web.findViewById(R.id.mpweb_webview);
        // the page's fixed host is fetched from the configured server, on this machine
        assertEquals(NetConfig.getBaseUrl() + "203.0.113.8:8080/app/withdraw", Shadows.shadowOf(page).getLastLoadedUrl());
        return web;
    }

    /** The page's script calling a Java handler through the bridge's JavaScript interface. */
    private static void pageCalls(WebView page, String handler, String data) throws Exception {
        // JsBridgeNative is the name the web view's bridge object is registered under. Its type is
        // only reached through reflection here, so send is looked up by its three String
        // parameters and called with the handler name, the data and an empty third argument.
        Object nativeSide = Shadows.shadowOf(page).getJavascriptInterface("JsBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the call through even when the bridge class itself is not public.
        send.setAccessible(true);
        send.invoke(nativeSide, handler, data, "");
        // Settling before returning lets callers assert on network results and toasts right away.
        App.settle();
    }
}
