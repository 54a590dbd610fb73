// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which cannot be had here: the answer to one
// bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
