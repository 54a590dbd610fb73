package com.yixia.fragmentmanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yixia.fragmentmanager.anim.DefaultNoAnimator;
import com.yixia.fragmentmanager.anim.FragmentAnimator;

import java.util.List;

/**
 * The work behind an ISupportFragment: visibility (onLazyInitView / onSupportVisible /
 * onSupportInvisible), transaction animations and the navigation on the support library's
 * FragmentManager.
 * <p>
 * Every fragment is added with its class name as tag, and every transaction that goes on a back
 * stack uses that name too, so fragments are found and popped to by class.
 * <p>
 * The fragment forwards its lifecycle calls (onAttach ... onDestroy, onHiddenChanged,
 * setUserVisibleHint, onCreateAnimation). The hook methods of the same names as the
 * ISupportFragment callbacks (onSupportVisible, onLazyInitView, onBackPressedSupport, ...) are the
 * default bodies a fragment may call from its own overrides; they do nothing.
 */
public class SupportFragmentDelegate {
    static final String KEY_ANIMATOR = "fragmentation_state_save_animator";

    private final ISupportFragment mSupport;
    private final Fragment mFragment;
    private FragmentActivity mActivity;
    private FragmentAnimator mFragmentAnimator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Bundle mSaveInstanceState;
    private boolean mIsSupportVisible;
    private boolean mIsFirstVisible = true;
    private boolean mEnterAnimationHandled;
    //下一次出栈时顶部Fragment的退出动画，0为使用动画器的
    private int mNextPopExit;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        mSupport = support;
        mFragment = (Fragment) support;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mSupport.onCreateFragmentAnimator();
            if (mFragmentAnimator == null) {
                mFragmentAnimator = new DefaultNoAnimator();
            }
        }
        return mFragmentAnimator;
    }

    // ------------------------------------------------------------------ lifecycle

    public void onAttach(Activity activity) {
        if (activity instanceof FragmentActivity) {
            mActivity = (FragmentActivity) activity;
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            FragmentAnimator saved = savedInstanceState.getParcelable(KEY_ANIMATOR);
            if (saved != null) {
                mFragmentAnimator = saved;
            }
        }
        getFragmentAnimator();
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        FragmentAnimator animator = getFragmentAnimator();
        int res;
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            res = enter ? animator.getEnter() : animator.getExit();
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                res = animator.getPopEnter();
            } else {
                res = mNextPopExit != 0 ? mNextPopExit : animator.getPopExit();
                mNextPopExit = 0;
            }
        } else {
            res = 0;
        }
        if (res == 0 || mActivity == null) {
            return null;
        }
        Animation animation = AnimationUtils.loadAnimation(mActivity, res);
        if (enter && !mEnterAnimationHandled) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    notifyEnterAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            mEnterAnimationHandled = true;
        }
        return animation;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The enter animation, if any, is created after this; without one the end is told
        // right after the transaction.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mEnterAnimationHandled) {
                    mEnterAnimationHandled = true;
                    notifyEnterAnimationEnd();
                }
            }
        });
    }

    private void notifyEnterAnimationEnd() {
        if (mFragment.isAdded()) {
            mSupport.onEnterAnimationEnd(mSaveInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_ANIMATOR, getFragmentAnimator());
    }

    public void onResume() {
        if (isFragmentVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        dispatchSupportVisible(false);
    }

    public void onDestroyView() {
        // A view created anew is lazily initialised again.
        mIsFirstVisible = true;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onHiddenChanged(boolean hidden) {
        if (mFragment.isResumed()) {
            dispatchSupportVisible(!hidden && isFragmentVisible());
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFragment.isResumed()) {
            dispatchSupportVisible(isVisibleToUser && isFragmentVisible());
        }
    }

    // ------------------------------------------------------------------ visibility

    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    /**
     * Visible to the user: added, not hidden, its page selected, and its parent visible.
     */
    private boolean isFragmentVisible() {
        if (!mFragment.isAdded() || mFragment.isHidden() || !mFragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = mFragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mIsSupportVisible == visible) {
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                mSupport.onLazyInitView(mSaveInstanceState);
            }
            mSupport.onSupportVisible();
            dispatchChild();
        } else {
            dispatchChild();
            mSupport.onSupportInvisible();
        }
    }

    /**
     * The children follow this fragment: they become visible with it (when they are themselves
     * shown and resumed) and invisible with it.
     */
    private void dispatchChild() {
        if (!mFragment.isAdded()) {
            return;
        }
        List<Fragment> children = mFragment.getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (child instanceof ISupportFragment && child.isResumed()) {
                SupportFragmentDelegate delegate = ((ISupportFragment) child).getSupportDelegate();
                delegate.dispatchSupportVisible(mIsSupportVisible && delegate.isFragmentVisible());
            }
        }
    }

    // ------------------------------------------------------------------ hooks (default bodies)

    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /**
     * Not consumed by default: the back press goes to the parent fragment, then the activity.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    // ------------------------------------------------------------------ navigation

    /**
     * 加载根Fragment into a container of this fragment's view; it is the first entry of the
     * child back stack.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(mFragment.getChildFragmentManager(), containerId, toFragment);
    }

    /**
     * 加载多个同级根Fragment (tabs) into one container; only the one at showPosition is shown,
     * switch with showHideFragment. They are not put on the back stack.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows showFragment and hides hideFragment, both children of this fragment; a null
     * hideFragment hides every other child.
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment == null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null && fragment != showFragment && fragment.getId() == ((Fragment) showFragment).getId()) {
                    ft.hide(fragment);
                }
            }
        } else {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 启动新页面：toFragment is added on top in this fragment's container and the fragment on top
     * there is hidden; pop() brings it back.
     */
    public void start(ISupportFragment toFragment) {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        int containerId = mFragment.getId();
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment from = getTopFragment(fm, containerId);
        if (from != null) {
            ft.hide(from);
        }
        ft.add(containerId, to, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * 出栈：removes the top fragment of the back stack this fragment is in and shows the one
     * under it.
     */
    public void pop() {
        popBackStack(mFragment.getFragmentManager());
    }

    /**
     * Pops the top fragment of this fragment's child back stack.
     */
    public void popChild() {
        popBackStack(mFragment.getChildFragmentManager());
    }

    /**
     * Pops the child back stack down to the fragment of class target (included or not), then
     * runs afterPop. popAnim is the exit animation of the fragment leaving the top, 0 for its
     * own animator's.
     */
    public void popToChild(Class<?> target, boolean includeTarget, Runnable afterPop, int popAnim) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        if (popAnim != 0) {
            Fragment top = getTopFragment(fm, 0);
            if (top instanceof ISupportFragment) {
                ((ISupportFragment) top).getSupportDelegate().mNextPopExit = popAnim;
            }
        }
        fm.popBackStackImmediate(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        if (afterPop != null) {
            afterPop.run();
        }
    }

    /**
     * The fragment under this one in its container (the one pop() shows again), or null when
     * this is the root.
     */
    public ISupportFragment getPreFragment() {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.indexOf(mFragment) - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.getId() == mFragment.getId()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return findFragment(mFragment.getChildFragmentManager(), fragmentClass);
    }

    /**
     * Runs the runnable on the main thread after the pending work, e.g. after the transactions
     * committed so far.
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    // ------------------------------------------------------------------ shared with the activity

    /**
     * 加载根Fragment into a container of the activity (or of any FragmentManager): the first entry
     * of its back stack.
     */
    public static void loadRootFragment(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        fm.beginTransaction()
                .add(containerId, to, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? (T) fragment : null;
    }

    public static void popBackStack(FragmentManager fm) {
        if (fm != null && !fm.isStateSaved() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * The last added, not hidden fragment in the container (any container when containerId is
     * 0), or null.
     */
    static Fragment getTopFragment(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()
                    && (containerId == 0 || fragment.getId() == containerId)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * The fragment that receives back first: the top visible ISupportFragment, descending into
     * its children.
     */
    public static ISupportFragment getActiveFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isResumed() && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                ISupportFragment child = getActiveFragment(fragment.getChildFragmentManager());
                return child != null ? child : (ISupportFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Offers back to the fragment, then to its parents; true when one consumed it.
     */
    public static boolean dispatchBackPressed(ISupportFragment fragment) {
        while (fragment != null) {
            if (fragment.onBackPressedSupport()) {
                return true;
            }
            Fragment parent = ((Fragment) fragment).getParentFragment();
            fragment = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        return false;
    }
}
