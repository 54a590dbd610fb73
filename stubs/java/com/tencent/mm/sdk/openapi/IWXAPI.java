// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: the link to the WeChat
// app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    /**
     * Hands the request to the WeChat app; false when it cannot be sent.
     */
    boolean sendReq(BaseReq req);
}
