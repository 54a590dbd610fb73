/*
 * Fragment whose lifecycle callbacks and navigation calls all go to one SupportFragmentDelegate,
 * which tracks visibility, picks transaction animations and runs the FragmentManager transactions.
 * In the creating and showing callbacks, super runs before the delegate; in onDestroyView and
 * onDestroy the delegate runs first. _mActivity is read from the delegate right after it sees
 * onAttach. The hook callbacks reach the delegate's empty bodies until a subclass overrides them.
 */
package com.yixia.fragmentmanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import com.yixia.fragmentmanager.anim.DefaultNoAnimator;
import com.yixia.fragmentmanager.anim.FragmentAnimator;

/**
 * 支持页面栈的Fragment. Forwards its lifecycle to a SupportFragmentDelegate and offers the
 * navigation: start / pop within the container it is in, loadRootFragment / showHideFragment /
 * popChild / popToChild / findChildFragment over its own children.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    /**
     * Built with this fragment, so the delegate's Fragment check always passes. Other fragments
     * reach it through getSupportDelegate, for example when a parent passes visibility down or
     * sets a one-off pop animation.
     */
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    /**
     * Null when the attached activity is not a FragmentActivity, because the delegate keeps only
     * that kind.
     */
    protected FragmentActivity _mActivity;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDelegate.onAttach(activity);
        _mActivity = mDelegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the animator saved under KEY_ANIMATOR when there is one; otherwise it asks
        // onCreateFragmentAnimator, and a null answer falls back to DefaultNoAnimator.
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Skips super. An OPEN transit uses enter or exit, a CLOSE transit uses popEnter or
        // popExit (or a one-off exit set by popToChild), and any other transit uses none. A
        // resource of 0 or a missing activity returns null, so no animation runs.
        return mDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts a check so onEnterAnimationEnd still fires once when no enter animation was
        // created.
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes visible only when added, not hidden, hinted visible and its parent is visible;
        // the first time also runs onLazyInitView.
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // The delegate runs first and resets the first-visible flag, so a new view gets
        // onLazyInitView again.
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops every runnable still queued on the delegate's handler, including those from
        // post().
        mDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only while resumed; before that, onResume decides visibility.
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        mDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        mDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        mDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        mDelegate.onSupportInvisible();
    }

    @Override
    public final boolean isSupportVisible() {
        return mDelegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Read once and cached by the delegate, and not asked at all when an animator was restored
        // from saved state.
        return new DefaultNoAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The default returns false, so dispatchBackPressed offers the press to the parent next.
        return mDelegate.onBackPressedSupport();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        mDelegate.onNewBundle(args);
    }

    /**
     * Runs the runnable on the main thread after the pending work.
     */
    public void post(Runnable runnable) {
        mDelegate.post(runnable);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // Goes into the child FragmentManager with the class name as tag and back-stack name,
        // committed allowing state loss.
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        // All are added in one transaction; each one whose index is not showPosition is hidden, so
        // an out-of-range showPosition leaves all of them hidden.
        mDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    /**
     * Shows showFragment and hides every other child in its container.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        mDelegate.showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        // Passing the same fragment for both does nothing.
        mDelegate.showHideFragment(showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        // Adds into the container this fragment sits in, on its parent's manager, and hides the
        // top visible fragment there. Does nothing when the fragment has no FragmentManager.
        mDelegate.start(toFragment);
    }

    public void pop() {
        // Skipped when the back stack is empty or the state is saved.
        mDelegate.pop();
    }

    public void popChild() {
        mDelegate.popChild();
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.popToChild(targetFragmentClass, includeTargetFragment, null, 0);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment,
                           Runnable afterPopTransactionRunnable, int popAnim) {
        // Pops at once by back-stack name. For a stack A, B, C, target B gives A, B, or A when
        // included. When the child state is saved, nothing happens and afterPop does not run.
        mDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    /**
     * The fragment under this one in its container, or null when this is the root.
     */
    public ISupportFragment getPreFragment() {
        // Walks back from this fragment's position in the manager's list to the nearest
        // ISupportFragment with the same container id.
        return mDelegate.getPreFragment();
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        // Looks up by class-name tag and returns null when the tag is missing or the fragment is
        // of another class.
        return mDelegate.findChildFragment(fragmentClass);
    }
}
