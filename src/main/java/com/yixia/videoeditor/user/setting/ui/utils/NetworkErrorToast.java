package com.yixia.videoeditor.user.setting.ui.utils;

import android.view.LayoutInflater;
import android.widget.Toast;

import com.yixia.base.BaseApp;
import com.yixia.mpuser.R;

/**
 * @说明：网络错误程序内弹出tips
 */
public class NetworkErrorToast {


    /**
     * Uses the application context, so no Activity is needed. Like any Toast, it must be called on
     * a thread that has a Looper.
     */
    public static void show() {
        Toast toast = new Toast(BaseApp.getAppContext());
        toast.setView(LayoutInflater.from(BaseApp.getAppContext()).inflate(R.layout.mpuser_networkerror_layout, null));
        toast.setDuration(2000);
        toast.show();
    }
}
