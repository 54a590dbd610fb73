package com.yixia.videoeditor.user.setting.ui;

/**
 * 好友页（DiscoveryUserFragment）给它的各个标签页的回调
 */
public interface LoginCallbackView {

    /**
     * 切换到推荐用户标签
     */
    void showRecommendUsers();
}
