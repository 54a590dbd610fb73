/*
 * Process-wide singleton keeping the listeners that want delete results; pages register and
 * unregister, and whoever issued the delete walks listeners itself and calls onDeleteResult on
 * each, as the class has no dispatch method.
 */
package com.yixia.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 帖子删除结果的通知：删除请求返回后，发起方把结果告诉所有登记的列表和页面
 */
public class FeedDeleteManager {

    private static final FeedDeleteManager instance = new FeedDeleteManager();

    /**
     * 登记的监听，发起方直接遍历；回调中可以注销
     */
    public final CopyOnWriteArrayList<DeleteCallbackListener> listeners = new CopyOnWriteArrayList<>();

    public static FeedDeleteManager getInstance() {
        return instance;
    }

    /**
     * 重复登记只算一次
     */
    public void register(DeleteCallbackListener listener) {
        if (listener != null) {
            // addIfAbsent compares with equals, so one listener is kept once; null is ignored.
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(DeleteCallbackListener listener) {
        listeners.remove(listener);
    }

    public interface DeleteCallbackListener {
        /**
         * @param position 帖子在发起方列表中的位置
         * @param smid     帖子id
         * @param success  是否删除成功
         */
        void onDeleteResult(int position, String smid, boolean success);
    }
}
