/*
 * Mutable parameters for sending a captcha while binding a phone.
 */
package com.yixia.bean.user.bean;

/**
 * 绑定手机时发送验证码的参数
 */
public class SendCaptchaInfo {
    private String phone;
    private int type;// 1 验证原手机号，2 绑定新手机号
    /**
     * Unlike phone, which starts null, reqid starts non-null, though setReqid can still set it to
     * null.
     */
    private String reqid = "";// 请求id，没有时为空串

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }
}
