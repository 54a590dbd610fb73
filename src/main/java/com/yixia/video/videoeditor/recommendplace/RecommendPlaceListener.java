package com.yixia.video.videoeditor.recommendplace;

/**
 * Class Note:
 * 推荐位点击事件监听器
 */
public interface RecommendPlaceListener {
    /**
     * 打开目标
     * @param target 用户id、话题id或网页地址
     */
    void onOpenTarget(String target);

    /**
     * 关注目标
     * @param target 目标的id
     */
    void onLikeTarget(String target);

    /**
     * 不关注该目标
     * @param target 目标的id
     */
    void onDismissTarget(String target);

    /**
     * 点击关闭按钮
     */
    void onCloseClick();

    /**
     * 点击更多按钮
     */
    void onMoreClick();

    /**
     * 点击刷新按钮
     */
    void onRefreshClick();
}
