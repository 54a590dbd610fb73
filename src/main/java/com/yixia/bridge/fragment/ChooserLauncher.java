/*
 * Opens a chooser for a media type with a title, content, image and extra varargs. It reports the
 * outcome through ChooserCallback's success, failure, cancel and finish methods.
 */
package com.yixia.bridge.fragment;

import android.content.Context;

public interface ChooserLauncher {
    public void launch(Context act, int mediaType, String title, String content, String img,
                       ChooserCallback callback, Object... param);

    public interface ChooserCallback {
        void onSuccess();

        void onFailure();

        void onCancel();

        void onFinish();
    }
}
