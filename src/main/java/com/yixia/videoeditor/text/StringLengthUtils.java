/*
 * Counts each char by its code: below 0x80 adds 1 and anything else adds 2. Example: "ab中" gives
 * 4, and null gives 0.
 */
package com.yixia.videoeditor.text;

/**
 * 文字的显示长度：英文、数字等半角字符算1，汉字等全角字符算2
 */
public class StringLengthUtils {

    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
