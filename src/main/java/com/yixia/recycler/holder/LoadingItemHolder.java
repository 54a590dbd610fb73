/*
 * Footer holder that spins the view R.id.iv_loading while it is on screen. Attaching starts an
 * endless one-second rotation; detaching cancels it and clears the animator.
 */
package com.yixia.recycler.holder;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.recycler.R;

/**
 * 加载更多holder，显示在窗口上时旋转加载图标
 */
public class LoadingItemHolder extends ItemHolder<Object> {

    private View loadingView;
    private ObjectAnimator animator;

    public LoadingItemHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected void initView() {
        loadingView = findViewById(R.id.iv_loading);
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void onAttachWindow() {
        // The null check on animator stops repeated attach calls from starting a second animation;
        // a layout without the view gets no animation.
        if (loadingView != null && animator == null) {
            animator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 359f);
            animator.setDuration(1000);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.start();
        }
    }

    @Override
    public void onDetachedWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
