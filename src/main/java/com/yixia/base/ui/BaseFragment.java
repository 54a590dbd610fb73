package com.yixia.base.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yixia.bridge.login.LoginChecker;
import com.yixia.fragmentmanager.ChildFragment;
import com.yixia.videoeditor.user.login.core.LoginManager;

/**
 * 页面基类. Every page of the app: a fragment of the page stack (start / pop, child pages,
 * lazy init and visibility callbacks) with a main-thread handler, the login checker and view
 * lookup.
 */
public class BaseFragment extends ChildFragment {

    /**
     * Implemented by an activity whose pages may close it: pop() on the activity's root page
     * calls finishPage() instead of leaving the activity empty.
     */
    public interface FinishCallback {
        void finishPage();
    }

    //主线程Handler
    protected Handler mH = new Handler(Looper.getMainLooper());
    //登录检查，未登录时拉起登录
    public LoginChecker mLoginService = LoginManager.getInstance();
    //页面当前是否对用户可见，随onSupportVisible/onSupportInvisible变化
    protected boolean isVisibleFragment;
    //单Activity中返回时的待执行动作；页面经自己的返回键离开时置空，本类不读取
    protected Runnable _mBackInSingleActivity;
    //统计用的页面编号和标题
    protected int pageId;
    protected String pageTitle;

    /**
     * The page's code for statistics (DeliverConstants).
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Unchecked cast to the caller's type.
     */
    public <T extends View> T findView(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisibleFragment = true;
        onPageVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisibleFragment = false;
        onPageInvisible();
    }

    /**
     * Called after the page became visible (after onSupportVisible).
     */
    public void onPageVisible() {
    }

    /**
     * Called after the page stopped being visible (after onSupportInvisible).
     */
    public void onPageInvisible() {
    }

    /**
     * 出栈. The root page of an activity that implements FinishCallback closes the activity
     * instead.
     */
    @Override
    public void pop() {
        FragmentActivity activity = getActivity();
        FragmentManager fm = getFragmentManager();
        if (getParentFragment() == null && activity instanceof FinishCallback
                && fm != null && fm.getBackStackEntryCount() <= 1) {
            ((FinishCallback) activity).finishPage();
            return;
        }
        super.pop();
    }
}
