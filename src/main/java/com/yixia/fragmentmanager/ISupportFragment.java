package com.yixia.fragmentmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yixia.fragmentmanager.anim.FragmentAnimator;

/**
 * A fragment taking part in the fragment framework. It must be an
 * android.support.v4.app.Fragment; its lifecycle calls are forwarded to the
 * SupportFragmentDelegate returned by getSupportDelegate(), which calls back the hooks below.
 */
public interface ISupportFragment {

    SupportFragmentDelegate getSupportDelegate();

    /**
     * 入场动画结束后调用 (right after the view is created when there is no enter animation).
     */
    void onEnterAnimationEnd(@Nullable Bundle savedInstanceState);

    /**
     * 懒加载：called once, the first time the fragment becomes visible to the user, before
     * onSupportVisible. Called again after the view has been destroyed and created anew.
     */
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    /**
     * The fragment became visible to the user: resumed, not hidden, its page selected and its
     * parent visible.
     */
    void onSupportVisible();

    /**
     * The fragment stopped being visible to the user.
     */
    void onSupportInvisible();

    boolean isSupportVisible();

    /**
     * The animator for this fragment's transactions.
     */
    FragmentAnimator onCreateFragmentAnimator();

    /**
     * Back was pressed while this fragment is the top one (or a child of it did not consume it).
     *
     * @return true when the fragment consumed the back press
     */
    boolean onBackPressedSupport();

    /**
     * A result delivered to this fragment for requestCode.
     */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /**
     * New arguments delivered to this fragment while it stays on the stack.
     */
    void onNewBundle(Bundle args);
}
