/*
 * Shows the blacklist screen by loading a BlackListFragment into the layout's container, passing
 * the "RouterBundle" intent extra on as the fragment's arguments. Key presses go to a
 * KeyEventHelper dispatcher before default handling.
 */
package com.yixia.videoeditor.blacklist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.yixia.base.keyevent.KeyEventHelper;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;

/**
 * 黑名单列表
 */
public class BlackListActivity extends BaseTitleBarActivity {

    @Override protected int getLayoutId() {
        return R.layout.back_find_activity;
    }

    @Override protected void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("RouterBundle");
        BlackListFragment fragment = new BlackListFragment();
        // Without that extra the fragment gets no arguments.
        if (intent.getBundleExtra("RouterBundle") != null) {
            fragment.setArguments(bundle);
        }
        loadRootFragment(R.id.back_fragmlayout, fragment);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dispatcher's result is not used; the superclass alone decides the return value.
        KeyEventHelper.getInstance(this).getDispatcher().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override public void finish() {
        super.finish();
    }

}
