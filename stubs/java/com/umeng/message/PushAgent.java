package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK, which cannot be had here. There is no push server: register
 * answers on the main thread with a device token made on this device (one per process), and
 * messages arrive only when a caller hands them to getMessageHandler().
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private String registrationId = "";
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * 0 leaves the sound to the SDK, 1 plays it on the client, 2 mutes it; no sound is played here.
     */
    public void setNotificationPlaySound(int value) {
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (PushAgent.this) {
                    if (registrationId.length() == 0) {
                        registrationId = UUID.randomUUID().toString().replace("-", "");
                    }
                }
                if (callback != null) {
                    callback.onSuccess(registrationId);
                }
            }
        });
    }

    /**
     * The device token from register, or "" before it has answered.
     */
    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void onAppStart() {
    }
}
