/*
 * Shows one feed channel. initView reads "categoryid" and "title" from the "RouterBundle" extra
 * and loads a HomeFeedListFragment with them as its arguments. Without a category id the activity
 * finishes at once. finishPage lets the fragment close the activity with its exit transition.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;

public class FeedChannelActivity extends BaseTitleBarActivity implements BaseFragment.FinishCallback {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_channel_layout;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("RouterBundle");
        String categoryid = "";
        String title = "";
        // A missing bundle leaves both values empty, which leads to the finish branch below.
        if (bundle != null) {
            categoryid = bundle.getString("categoryid", "");
            title = bundle.getString("title", "");
        }
        if (StringUtils.isNotEmpty(categoryid)) {
            BaseFragment fragment = new HomeFeedListFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("categoryid", categoryid);
            bundle2.putString("title", title);
            fragment.setArguments(bundle2);
            loadRootFragment(R.id.root_container, fragment);
        } else {
            finish();
        }
    }

    @Override
    public void finishPage() {
        ActivityCompat.finishAfterTransition(this);
    }
}
