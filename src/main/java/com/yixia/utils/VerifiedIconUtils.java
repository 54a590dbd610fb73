/*
 * Shows or hides a badge ImageView from a verification type; a null view does nothing.
 */
package com.yixia.utils;

import android.view.View;
import android.widget.ImageView;

import com.example.mp_business.R;

/**
 * 用户名旁的认证标识。v为认证类型，0为未认证：未认证时隐藏，1为个人认证，其他为机构认证
 */
public class VerifiedIconUtils {

    public static void setVerifiedIcon(ImageView view, int v) {
        if (view == null) {
            return;
        }
        // Negative types are hidden the same way as 0.
        if (v <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setImageResource(v == 1 ? R.drawable.widgets_verified_personal : R.drawable.widgets_verified_org);
        view.setVisibility(View.VISIBLE);
    }
}
