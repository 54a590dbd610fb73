/*
 * Receives a download's events; each call carries its DownloadInfo, so one listener can tell
 * several downloads apart by id or tag.
 */
package com.yixia.base.download.download;

/**
 * Download events, called on the main thread.
 */
public interface DownloadListener {

    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info, long curBytes, long totalBytes);

    void onPause(DownloadInfo info);

    void onComplete(DownloadInfo info);

    void onCancel(DownloadInfo info);

    void onError(DownloadInfo info, DownloadError error);

    void onRemove(DownloadInfo info);
}
