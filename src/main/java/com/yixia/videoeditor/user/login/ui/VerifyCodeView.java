/*
 * Stacks a transparent EditText and a row of six TextView boxes in one FrameLayout. The EditText
 * holds the real digits, and its text watcher copies each character into its box. Taps on the row
 * move focus to the EditText and open the keyboard. The complete flag remembers whether six digits
 * were last shown, so the cleared callback fires only on the drop from six.
 */
package com.yixia.videoeditor.user.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排 6 个格子显示输入的数字，下面是一个看不见的输入框。
 * 输满 6 位时回调 onInputComplete，删除到不满时回调 onInputCleared
 */
public class VerifyCodeView extends FrameLayout {

    public interface VerifyCodeListener {
        void onInputComplete();

        void onInputCleared();
    }

    private static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private EditText editText;
    private VerifyCodeListener listener;
    /**
     * True once the text reaches six characters, until it next drops below six.
     */
    private boolean complete;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Box side and gap are converted from 40dp and 8dp to pixels; the EditText gets the same
        // height, so it lies under the row.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#23232B"));
            box.setBackgroundColor(Color.parseColor("#F2F2F2"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = gap;
            }
            row.addView(box, params);
            boxes[i] = box;
        }
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at six, so showCode never sees a longer string and its
        // loop needs no bounds check.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background hide the real field, so only the boxes show the digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        // The row is added last, so it is drawn above the EditText and receives taps in its area.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        // 点格子也是点输入框
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                focusInput();
            }
        });
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        // Example: typing 12345 reports nothing, the sixth digit calls onInputComplete, one delete
        // calls onInputCleared, and a further delete calls nothing since complete is already
        // false.
        if (code.length() == CODE_LENGTH) {
            complete = true;
            if (listener != null) {
                listener.onInputComplete();
            }
        } else if (complete) {
            complete = false;
            if (listener != null) {
                listener.onInputCleared();
            }
        }
    }

    public void setInputCompleteListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    /**
     * 输入框取得焦点并弹出键盘
     */
    public void focusInput() {
        // Focusability is set before requestFocus so the request can succeed; the keyboard is then
        // asked for explicitly, and skipped if the service is missing.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void clearInput() {
        // Goes through the text watcher, so the boxes empty and onInputCleared fires if six digits
        // were shown.
        editText.setText("");
    }

    public String getEditContent() {
        return editText.getText().toString();
    }
}
