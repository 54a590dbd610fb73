/*
 * Starts push messaging when the module initializes. onInit sets up the Umeng SDK and registers
 * the device for push. It attaches a message handler and, on recognised phone systems, a vendor
 * registrar. It then subscribes to account changes and starts the channel service and its alarms.
 * A successful registration reports the token through PushReporter and keeps it in deviceToken.
 * Login and logout later report the push agent's registration id, with and without device details.
 * An exception anywhere in onInit is printed and swallowed, so the steps after the failing one are
 * skipped.
 */
package com.yixia.push.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.yixia.module.Event;
import com.yixia.module.Initializer;
import com.yixia.base.BaseApp;
import com.yixia.base.DeviceConfig;
import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.push.service.questmobile.AlarmScheduler;
import com.yixia.push.service.questmobile.QuestMobleInitService;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushInitializer implements Initializer, AccountManager.AccountListener {

    /**
     * Starts empty and changes only when the registration callback gets a non-empty token.
     */
    private String deviceToken = "";
    /**
     * Created on the first initUmengPush call and reused, so repeated calls attach the same
     * handler.
     */
    private PushMessageHandler mMessageHandler;

    @Override
    public void onEvent(Event event) { }

    @Override
    public void onInit(Event event) {
        Log.e("pushsdk","push onInit");
        try {
            // Configures the SDK before initUmengPush obtains the push agent; the push secret is
            // read from DeviceConfig.
            UMConfigure.init(event.getContext(), 1, DeviceConfig.getConfig("UMENG_PUSH_SECRET"));
            initUmengPush();
            AccountManager.getInstance().addListener(this);
            initQuestMobile(event.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initQuestMobile(Context context) {
        context.startService(new Intent(context, QuestMobleInitService.class));
        try {
            // Errors while scheduling the daily alarm are ignored, so the one-shot wakeup below is
            // still set.
            AlarmScheduler.scheduleDaily(context,
                    AlarmScheduler.randomHour,
                    AlarmScheduler.randomMinute);
        } catch (Exception e) {
        }
        AlarmScheduler.scheduleWakeup(context);
    }

    /** 推送SDK初始化 */
    private void initUmengPush() {
        Log.e("pushsdk", "initUmengPush");
        final PushAgent mPushAgent = PushAgent.getInstance(BaseApp.getAppContext());
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                Log.e("pushsdk", "Umeng onSuccess deviceToken=" + deviceToken);
                // Empty tokens are neither reported nor stored, so deviceToken keeps its earlier
                // value.
                if(StringUtils.isNotEmpty(deviceToken)) {
                    PushReporter.reportToAlliance(DeviceConfig.getConfig("CONF_PUSH_REPORT_STATUS"),deviceToken);
                    PushInitializer.this.deviceToken = deviceToken;
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("pushsdk", "Umeng onFailure="+s+","+s1);
            }
        });
        if(mMessageHandler == null) {
            mMessageHandler = new PushMessageHandler(BaseApp.getAppContext());
        }
        mPushAgent.setMessageHandler(mMessageHandler);
        // At most one vendor registrar runs, checked in MIUI, EMUI, Flyme order; other systems get
        // no vendor registration.
        if (PushVendor.isMiui()) {
            MiPushRegistar.register(BaseApp.getAppContext(), DeviceConfig.getConfig("CONF_MIPUSH_APP_ID"), DeviceConfig.getConfig("CONF_MIPUSH_APP_KEY"));
            Log.e("push", "register xiaomi push...");
        } else if (PushVendor.isEmui()) {
            HuaWeiRegister.register(BaseApp.getAppContext());
            Log.e("push", "register emui push...");
        } else if (PushVendor.isFlyme()) {
            Log.e("push", "register flyme push...");
            MeizuRegister.register(BaseApp.getAppContext(), DeviceConfig.getConfig("CONF_FLAYMEPUSH_APP_ID"), DeviceConfig.getConfig("CONF_FLAYMEPUSH_APP_KEY"));
        }
        // Runs after registration and handler setup, on the agent for the same app context.
        PushAgent.getInstance(BaseApp.getAppContext()).onAppStart();
    }

    @Override
    public void onLogin(POUser user) {
        // Reports the agent's current registration id rather than the cached deviceToken, together
        // with device details.
        PushReporter.reportToAlliance(DeviceConfig.getConfig("CONF_PUSH_REPORT_STATUS"),PushAgent.getInstance(BaseApp.getAppContext()).getRegistrationId());
    }

    @Override
    public void onLogout() {
        PushReporter.reportToken(DeviceConfig.getConfig("CONF_PUSH_REPORT_STATUS"),PushAgent.getInstance(BaseApp.getAppContext()).getRegistrationId());
    }

}
