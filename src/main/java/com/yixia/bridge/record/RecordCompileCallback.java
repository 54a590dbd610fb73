/*
 * Receives compile and upload events for a HomeUpLoadBean. On success it also delivers the
 * published FeedBean, and removal reports an upload that was deleted.
 */
package com.yixia.bridge.record;

import com.yixia.bean.feed.base.FeedBean;

/**
 * 录制合成、上传的进度回调
 */
public interface RecordCompileCallback {
    void onCompileStart(HomeUpLoadBean bean);

    void onCompileProgress(HomeUpLoadBean bean);

    void onCompileCompelete(HomeUpLoadBean bean);

    void onUploadStart(HomeUpLoadBean bean);

    void onUploadProgress(HomeUpLoadBean bean);

    /**
     * @param bean 上传成功后发布的作品
     */
    void onUploadSuccess(HomeUpLoadBean obj, FeedBean bean);

    void onUploadFailed(HomeUpLoadBean bean);

    void onRemoveUpload(HomeUpLoadBean bean);
}
