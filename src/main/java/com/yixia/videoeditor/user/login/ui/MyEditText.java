/*
 * Keeps the cursor at the end of the text and swallows any tap that comes within 500 ms of the
 * previous one, so a double tap cannot select text.
 */
package com.yixia.videoeditor.user.login.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyEditText extends AppCompatEditText {

    /**
     * Time of the last ACTION_DOWN; it is 0 until the first tap, so the first tap always passes.
     */
    private long lastTapTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setSelection(getText().length());//避免输入框光标随意移动
    }

    /**
     * 屏蔽双击手机输入框文字会被选中
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                long newTapTime = System.currentTimeMillis();
                // Every tap updates lastTapTime, so with taps at 0, 400 and 800 ms the second and
                // third taps are both swallowed.
                if (newTapTime - lastTapTime < 500) {
                    lastTapTime = newTapTime;
                    return true;
                }
                lastTapTime = newTapTime;
                break;
            }
        }
        return super.onTouchEvent(event);
    }


}
