package com.yixia.base;

/**
 * Links put into shares and copied to the clipboard.
 */
public class ShareLinks {

    private static final String VIDEO = "http://m.shortvideo.example/show/";

    private static final String USER = "http://m.shortvideo.example/u/";

    /**
     * The web page of one video, by its smid.
     */
    public static String getLink(String smid) {
        return VIDEO + (smid != null ? smid : "");
    }

    /**
     * The web page of one user, by its suid.
     */
    public static String getShareUrl(String suid) {
        return USER + (suid != null ? suid : "");
    }
}
