/*
 * Title-bar activity that shows one of two reward list fragments in root_container:
 * RewardIJoinedFragment when the "RouterBundle" bundle extra has isIJoined set, and
 * RewardListFragment otherwise.
 */
package com.yixia.videoeditor.reward;

import android.os.Bundle;

import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.video.videoeditor.ui.TitleBarFragment;

public class RewardListActivity extends BaseTitleBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.reward_list_activity;
    }

    @Override
    protected void initView() {
        // Falls back to the general list when the intent, the bundle or the flag is missing.
        boolean isIJoined = false;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("RouterBundle");
            if (bundle != null) {
                isIJoined = bundle.getBoolean("isIJoined");
            }
        }
        TitleBarFragment fragment = null;
        if (isIJoined) {
            fragment = new RewardIJoinedFragment();
        } else {
            fragment = new RewardListFragment();
        }
        if (fragment != null) {
            loadRootFragment(R.id.root_container, fragment);
        }
    }
}
