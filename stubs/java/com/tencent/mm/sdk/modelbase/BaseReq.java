// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had here: a request sent to the
// WeChat app through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
