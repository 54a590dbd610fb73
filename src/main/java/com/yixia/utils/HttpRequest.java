/*
 * Static helper turning report strings into Base64 text; null becomes the empty string, and for
 * example "a" becomes "YQ==".
 */
package com.yixia.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 上报数据的编码
 */
public class HttpRequest {

    /**
     * UTF-8字节的Base64(不换行)，日志服务按同样方式解码
     */
    public static String encode(String data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
