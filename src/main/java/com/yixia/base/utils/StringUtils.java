package com.yixia.base.utils;

import com.yixia.base.BaseApp;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null-safe: two nulls are equal, a null and a string are not.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A string resource of the application.
     */
    public static String getString(int resId) {
        return BaseApp.getAppContext().getString(resId);
    }

    /**
     * 字符长度：汉字等非 ASCII 字符算 2，ASCII 字符算 1。例如 "ab中" 为 4，null 为 0。
     */
    public static int getStringLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += str.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * The length as text, e.g. 12 gives "12".
     */
    public static String getLenText(int length) {
        return String.valueOf(length);
    }
}
