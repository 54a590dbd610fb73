package com.yixia.base.download.download;

/**
 * Why a download failed.
 */
public enum DownloadError {
    /**
     * The server answered with a status other than 200.
     */
    HTTP,
    /**
     * The connection broke or the file could not be written.
     */
    IO
}
