/*
 * Hosts the wallet by loading MyBalanceFragment as its root fragment. It passes key presses to a
 * shared dispatcher and finishes when a hosted fragment calls finishPage.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

import com.yixia.base.keyevent.KeyEventHelper;
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.ui.BaseFragment;
import com.yixia.mpuser.R;

/**
 * Hosts the wallet screen and closes when a hosted fragment calls finishPage through
 * FinishCallback.
 */
public class FragmentRedEnvelopeActivity extends BaseActivity implements BaseFragment.FinishCallback {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_activity);
        showWalletFragment();
    }
    /**
     * Puts MyBalanceFragment into the mFragmlayout container as the root fragment; the method is
     * protected, so a subclass can override it.
     */
    protected void showWalletFragment(){
        MyBalanceFragment fragment=new MyBalanceFragment();
        loadRootFragment(R.id.mFragmlayout,fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shared dispatcher sees every key press first. Its result is ignored, and the default
        // handling still runs.
        KeyEventHelper.getInstance(this).getDispatcher().onKeyDown(keyCode,event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finishPage() {
        // Finishes the activity after any exit transition has played.
        ActivityCompat.finishAfterTransition(this);
    }
}
