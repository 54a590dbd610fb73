package com.yixia.base.download.download;

import java.io.File;

/**
 * One file to download: id tells downloads apart, the file goes to dir/fileName. tag carries the
 * caller's own object back in the listener calls.
 */
public class DownloadInfo {

    private final String id;
    private final String url;
    private final String dir;
    private final String fileName;
    private Object tag;

    public DownloadInfo(String id, String url, String dir, String fileName) {
        this.id = id;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return new File(dir, fileName);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
