package com.yixia.video.videoeditor.uilibs.ptr;

/**
 * 下拉刷新回调的简单实现：只需实现 load()，刷新前后的回调默认什么都不做
 */
public abstract class SimplePtrLoadCallBack implements MpPtrFrameLayout.PtrLoadCallBack {

    @Override
    public void loadBefore() {
    }

    @Override
    public void loadAfter() {
    }
}
