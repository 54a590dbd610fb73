package com.yixia.utils;

/**
 * 应用运行中共用的信息
 */
public class AppInfo {

    /**
     * 用户选择的兴趣标签，发现页按它取内容；空为不限
     */
    public static String tagId = "";
}
