/*
 * Read-only result of the version request; UpdateManager offers an update only when url is
 * non-empty and version_code is above the installed version code.
 */
package com.yixia.utils.update;

/**
 * 服务端的最新版本：版本号、版本名、更新说明和安装包下载地址
 */
public class UpdateInfo {

    private int version_code;
    private String version_name;
    private String desc;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
