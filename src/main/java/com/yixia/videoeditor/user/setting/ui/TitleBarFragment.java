/*
 * Base fragment for screens with a title bar: after the view is created it finds the left, title,
 * right-text and right-icon views. It puts a back drawable on the left view and makes a tap on it
 * call pop().
 */
package com.yixia.videoeditor.user.setting.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.mpuser.R;

/**
 * Description:包含有标题栏的Fragment基类
 */
public class TitleBarFragment extends BaseFragment {

    public TextView titleLeft;
    public TextView titleText;
    public TextView titleRightText;
    public ImageView titleRightIcon;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each of these ids must exist in the layout; titleLeft in particular is dereferenced
        // below.
        titleLeft = (TextView) view.findViewById(R.id.titleLeft);
        titleRightIcon = (ImageView) view.findViewById(R.id.titleRight);
        titleRightText = (TextView) view.findViewById(R.id.titleRightTextView);

        Drawable drawable = getResources().getDrawable(R.drawable.mpuser_title_back_left_selector);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleLeft.setCompoundDrawables(drawable, null, null, null);
        titleText = (TextView) view.findViewById(R.id.titleText);

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    /**
     * Valid only after onViewCreated, since titleText is null before then.
     */
    public void setTitleRes(int strId) {
        titleText.setText(strId);
    }
}
