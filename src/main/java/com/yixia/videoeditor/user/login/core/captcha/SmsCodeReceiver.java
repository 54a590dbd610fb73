/*
 * onReceive returns early when there is no listener or no parsable messages. Otherwise it joins
 * the bodies of every message part and passes only the first standalone digit match to the
 * listener. If registration throws in the constructor, context is cleared so release skips
 * unregistering.
 */
package com.yixia.videoeditor.user.login.core.captcha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取收到的短信里的验证码（4 到 6 位数字），交给 OnCodeReceivedListener。
 * 创建时注册，release 时注销
 */
public class SmsCodeReceiver extends BroadcastReceiver {

    public interface OnCodeReceivedListener {
        void onCodeReceived(String code);
    }

    /**
     * The lookarounds reject digits that belong to a longer number. In "order 1234567, code 4821"
     * the seven-digit run yields nothing and 4821 is found.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private Context context;
    private OnCodeReceivedListener listener;

    public SmsCodeReceiver(Context context) {
        this.context = context;
        try {
            context.registerReceiver(this, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        } catch (Exception e) {
            this.context = null;
        }
    }

    public void setOnCodeReceivedListener(OnCodeReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        SmsMessage[] messages;
        try {
            messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        } catch (Exception e) {
            return;
        }
        if (messages == null) {
            return;
        }
        // Parts are joined before matching, so a code split across the parts of a long message is
        // still found.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find()) {
            listener.onCodeReceived(matcher.group(1));
        }
    }

    public void release() {
        // Clearing the listener first makes any broadcast still delivered a no-op. A second
        // release does nothing because context is then null.
        listener = null;
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
            context = null;
        }
    }
}
