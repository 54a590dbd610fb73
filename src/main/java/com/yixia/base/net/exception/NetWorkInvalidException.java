package com.yixia.base.net.exception;

/**
 * The request was not sent because the device has no network connection.
 */
public class NetWorkInvalidException extends Exception {

    public NetWorkInvalidException() {
        super("网络不可用");
    }
}
