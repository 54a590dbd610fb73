/*
 * A mutable pair of phone number and captcha submitted to bind a phone; neither field is checked
 * here.
 */
package com.yixia.bean.user.bean;

/**
 * 绑定手机号时提交的手机号和验证码
 */
public class BindPhoneInputInfo {
    private String phone;
    private String captcha;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
