package com.yixia.videoeditor.user.setting.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yixia.mpuser.R;
import com.yixia.testutil.App;
import com.yixia.testutil.Taps;
import com.yixia.videoeditor.home.ui.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * The user's way into the settings screen: the mine tab ("我的"), then its settings row.
 */
final class SettingScreens {

    private SettingScreens() {
    }

    /** Starts the app and opens the settings screen from the mine tab. */
    static HomeActivity openSettings() throws Exception {
        HomeActivity home = App.start();
        Taps.clickText(home.getWindow().getDecorView(), "我的");
        App.settle();
        home.findViewById(R.id.setting).performClick();
        App.settle();
        return home;
    }

    /** Taps a row by its text; rows ignore taps closer than 300 ms to the last one. */
    static void tap(HomeActivity home, String text) throws Exception {
        Thread.sleep(350);
        Taps.clickText(home.getWindow().getDecorView(), text);
        App.settle();
    }

    /** Presses the latest dialog's positive button. */
    static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
    }
}
