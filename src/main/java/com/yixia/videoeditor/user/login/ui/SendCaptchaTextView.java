/*
 * Runs its countdown by reposting tick on its own message queue once per second. startCountDown
 * disables the view and shows the remaining seconds, and the final tick re-enables it.
 */
package com.yixia.videoeditor.user.login.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 发送验证码按钮：发送后倒计时 60 秒，期间不可点，结束后恢复为“重新发送”
 */
public class SendCaptchaTextView extends AppCompatTextView {

    private static final int COUNT_DOWN_SECONDS = 60;

    private int secondsLeft;
    private boolean countingDown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first tick shows 59 and the sixtieth reaches 0 and restores
            // the text, so the view stays disabled for about 60 seconds.
            secondsLeft--;
            if (secondsLeft <= 0) {
                countingDown = false;
                setText("重新发送");
                setEnabled(true);
            } else {
                setText(secondsLeft + "s后重新发送");
                postDelayed(this, 1000);
            }
        }
    };

    public SendCaptchaTextView(Context context) {
        super(context);
    }

    public SendCaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendCaptchaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        // Removing any pending tick first keeps a restart from running two tickers that would
        // count down twice as fast.
        removeCallbacks(tick);
        countingDown = true;
        secondsLeft = COUNT_DOWN_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "s后重新发送");
        postDelayed(tick, 1000);
    }

    /**
     * 停止倒计时，恢复为“发送验证码”；是否可点由页面按手机号决定
     */
    public void reset() {
        removeCallbacks(tick);
        countingDown = false;
        setText("发送验证码");
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker so nothing is posted after the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
