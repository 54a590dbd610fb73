/*
 * Shows a small popup holding one not-like item, sized to its content, with a transparent
 * background and outside touch enabled so taps outside close it. Clicking the item first dismisses
 * the popup, then forwards the click to the listener last stored by setOnNotLikeClickListener. The
 * tag passed there is set on the clicked view, so the listener can read it back from v.getTag().
 */
package com.yixia.videoeditor.view.ah;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.yixia.mpfeed.R;

public class NotLikePopupWindow extends PopupWindow {

    private View notLikeView;
    private View.OnClickListener clickListener;

    public NotLikePopupWindow(Context context) {
        super(context);
        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(context).inflate(R.layout.not_like_pop_layout, null, false);
        setAnimationStyle(R.style.not_like_pop_anim);
        setContentView(contentView);
        notLikeView = contentView.findViewById(R.id.not_like_tv);
        notLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens even when no listener has been set.
                dismiss();
                if(clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }


    /**
     * The tag goes onto the view itself, so each call replaces both the tag and the listener.
     */
    public void setOnNotLikeClickListener(View.OnClickListener listener, String tag) {
        notLikeView.setTag(tag);
        clickListener = listener;
    }

    // WRAP_CONTENT gives an unspecified spec, any other value an exact one
    public static int measureSpec(int value) {
        int virtualBorder = LayoutParams.WRAP_CONTENT == value ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        // Any value other than WRAP_CONTENT becomes an exact spec of that size, e.g. 300 gives
        // EXACTLY 300.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(value), virtualBorder);
    }
    @Override
    public void setOnDismissListener(OnDismissListener l) {
        super.setOnDismissListener(l);
    }
}
