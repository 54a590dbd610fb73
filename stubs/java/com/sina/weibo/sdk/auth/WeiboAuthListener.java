// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had here: the listener of a Weibo
// sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {

    /**
     * @param values "uid" and "access_token"
     */
    void onComplete(Bundle values);

    void onCancel();
}
