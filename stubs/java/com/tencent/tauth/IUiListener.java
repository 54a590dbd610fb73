// Stand-in for the QQ SDK (com.tencent.tauth), which cannot be had here: the listener of a QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {

    /**
     * @param response a JSONObject with openid and access_token
     */
    void onComplete(Object response);

    void onCancel();
}
