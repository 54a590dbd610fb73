/*
 * Write-only result bean: status, message and result are set through setters, and the class has no
 * getters.
 */
package com.yixia.videoeditor.user.burse.bean;

/**
 * 绑定微信的结果，转成 JSON 交给钱包页面
 */
public class BindWxRes {

    private int status;
    private String msg;
    private String result;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
