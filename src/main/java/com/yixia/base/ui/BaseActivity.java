package com.yixia.base.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yixia.base.ui.host.FragmentHost;
import com.yixia.fragmentmanager.ISupportFragment;
import com.yixia.fragmentmanager.SupportFragmentDelegate;

/**
 * Activity基类. Hosts the pages of the fragment framework: loadRootFragment puts the first page
 * in a container, back goes to the visible top page first (onBackPressedSupport of the page,
 * then of its parents), and only when none consumes it to onBackPressedSupport of the activity.
 */
public class BaseActivity extends AppCompatActivity implements FragmentHost {
    //主线程Handler
    protected Handler mH = new Handler(Looper.getMainLooper());

    /**
     * Unchecked cast to the caller's type.
     */
    public <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 加载根Fragment: the first page in containerId, the first entry of the back stack.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragmentDelegate.loadRootFragment(getSupportFragmentManager(), containerId, toFragment);
    }

    /**
     * The page of that class added to this activity, or null.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragmentDelegate.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        ISupportFragment activeFragment = SupportFragmentDelegate.getActiveFragment(getSupportFragmentManager());
        if (SupportFragmentDelegate.dispatchBackPressed(activeFragment)) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Back that no page consumed: pops the top page when there are several, otherwise closes the
     * activity.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            SupportFragmentDelegate.popBackStack(getSupportFragmentManager());
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
