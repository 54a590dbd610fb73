// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which cannot be had here: a Java handler that the
// page's JavaScript calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /**
     * @param data     what the page sent
     * @param function answers the page
     */
    void handler(String data, CallBackFunction function);
}
