package com.yixia.share;

import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.yixia.bridge.listener.IntEventListener;

/**
 * Process-wide share state: who is told about a sent share, and the QQ results coming back to
 * the activity.
 */
public class ShareManager {

    private static ShareManager instance;
    private IntEventListener eventListener;

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ShareBridgeImpl.setShareSns(false);
        }

        @Override
        public void onCancel() {
            ShareBridgeImpl.setShareSns(false);
        }
    };

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * The listener of the item shared last; it is told the way (1 WeChat, 2 moments, 3 QQ,
     * 4 QZone, 7 Weibo) through onFirst.
     */
    public void setEventListener(IntEventListener listener) {
        this.eventListener = listener;
    }

    void onShared(int way) {
        if (eventListener != null) {
            eventListener.onFirst(way);
        }
    }

    /**
     * QQ share results (request codes 10103 and 10104) come back through the activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }
}
