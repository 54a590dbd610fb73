/*
 * Holds only the phone number used to request a login captcha.
 */
package com.yixia.bean.user.bean;

/**
 * 登录时发送验证码的参数
 */
public class SendCaptchaNewInfo {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
