/*
 * EditText that reports the back key through OnCancelDialogImp before the input method gets it;
 * with no listener set it acts as a plain AppCompatEditText.
 */
package com.yixia.video.videoeditor.uilibs.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 能收到返回键的输入框：软键盘开着时返回键先到输入法，这里在输入法之前截下，
 * 通知外面关掉所在的弹窗。
 */
public class CatchKeyBackEditText extends AppCompatEditText {

    public interface OnCancelDialogImp {
        void onCancelDialog();
    }

    private OnCancelDialogImp onCancelDialogImp;

    public CatchKeyBackEditText(Context context) {
        super(context);
    }

    public CatchKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchKeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCancelDialogImp(OnCancelDialogImp onCancelDialogImp) {
        this.onCancelDialogImp = onCancelDialogImp;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back is taken and returned as handled; the key-down of the same press
        // still goes to super, and other keys are untouched.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onCancelDialogImp != null) {
            onCancelDialogImp.onCancelDialog();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
