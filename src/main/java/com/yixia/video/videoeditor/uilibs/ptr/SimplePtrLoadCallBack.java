/*
 * Abstract base whose three refresh callbacks are empty, so subclasses override only what they
 * need.
 */
package com.yixia.video.videoeditor.uilibs.ptr;

/**
 * 下拉刷新回调的简单实现：刷新前后和刷新本身的回调默认什么都不做，按需覆写
 */
public abstract class SimplePtrLoadCallBack implements MpPtrFrameLayout.PtrLoadCallBack {

    @Override
    public void loadBefore() {
    }

    @Override
    public void load() {
    }

    @Override
    public void loadAfter() {
    }
}
