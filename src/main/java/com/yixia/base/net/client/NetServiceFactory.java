package com.yixia.base.net.client;

import com.yixia.base.net.request.RequestManager;

/**
 * Where callers get the RequestManager that turns their *Api interfaces into requests.
 */
public class NetServiceFactory {

    /**
     * Returns a new RequestManager on every call, so a page that calls cancelAll on its own
     * manager cancels only the requests it made.
     */
    public static RequestManager getInstance() {
        return new RequestManager();
    }
}
