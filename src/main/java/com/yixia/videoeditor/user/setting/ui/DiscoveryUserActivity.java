/*
 * Hosts DiscoveryUserFragment as the page's single root fragment. It passes the router bundle
 * through as the fragment's arguments, and it closes itself when the fragment asks it to finish.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.yixia.base.ui.BaseActivity;
import com.yixia.base.ui.BaseFragment;
import com.yixia.mpuser.R;

/**
 * 单独打开发现用户页，路由参数原样交给 DiscoveryUserFragment
 */
public class DiscoveryUserActivity extends BaseActivity implements BaseFragment.FinishCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpuser_activity_discovery_user);
        // The fragment is only built on first creation, so recreating the activity does not add a
        // second copy on top of the restored one.
        if (savedInstanceState == null) {
            DiscoveryUserFragment fragment = new DiscoveryUserFragment();
            Bundle bundle = getIntent().getBundleExtra("RouterBundle");
            // A missing router bundle becomes an empty one, so the fragment's getArguments is
            // never null when started from here.
            fragment.setArguments(bundle != null ? bundle : new Bundle());
            loadRootFragment(R.id.discoveryuser_container, fragment);
        }
    }

    @Override
    public void finishPage() {
        ActivityCompat.finishAfterTransition(this);
    }
}
