/*
 * The contract for the record compile service: one callback receives progress, and an upload can
 * be retried or deleted through its bean.
 */
package com.yixia.bridge.record;

import android.app.Activity;

/**
 * 录制合成服务(由录制插件提供)
 */
public interface IRecordCompileService {
    void setCompileCallBak(RecordCompileCallback callback);

    /**
     * 重新上传
     */
    void onReUpload(Activity activity, HomeUpLoadBean bean);

    /**
     * 删除上传
     */
    void onDeleteUpload(Activity activity, HomeUpLoadBean bean);
}
