/*
 * Holds one IM token string, read through getIm_token; the class has no setter.
 */
package com.yixia.videoeditor.chat;

/**
 * 融云登录token
 */
public class IMTokenBean {

    private String im_token;

    public String getIm_token() {
        return im_token;
    }
}
