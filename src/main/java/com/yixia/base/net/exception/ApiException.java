package com.yixia.base.net.exception;

/**
 * The server answered, but with a status other than 200. status and msg are the "status" and "msg"
 * of the response.
 */
public class ApiException extends Exception {

    private int status;
    private String msg;

    public ApiException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public ApiException(int status, String msg) {
        super(msg);
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }
}
