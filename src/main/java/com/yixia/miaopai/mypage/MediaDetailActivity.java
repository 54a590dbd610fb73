/*
 * Opens the single-post page from a router bundle. It reads smid and feedBean, and finishes when
 * neither is present. Otherwise it passes both, along with the position, to a new
 * FeedDetailFragment and loads it into the layout's fragment container.
 */
package com.yixia.miaopai.mypage;

import android.os.Bundle;

import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;

/**
 * 单条消息页：hosts FeedDetailFragment for the post given by smid or feedBean in the router
 * bundle.
 */
public class MediaDetailActivity extends BaseTitleBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.feed_detail_activity;
    }

    @Override
    protected void initView() {
        Bundle routerBundle = getIntent().getBundleExtra("RouterBundle");
        // A missing bundle or key gives "", which the empty check below treats as no id.
        String smid = routerBundle != null ? routerBundle.getString("smid", "") : "";
        FeedBean feedBean = null;
        if (routerBundle != null && routerBundle.getSerializable("feedBean") instanceof FeedBean) {
            feedBean = (FeedBean) routerBundle.getSerializable("feedBean");
        }
        // Nothing to show without a post.
        if (StringUtils.isEmpty(smid) && feedBean == null) {
            finish();
            return;
        }
        FeedDetailFragment fragment = new FeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("smid", smid);
        // routerBundle cannot be null here, since a null bundle leaves smid empty and feedBean
        // null and finishes above. An absent "position" gives 0.
        bundle.putInt("position", routerBundle.getInt("position"));
        if (feedBean != null) {
            bundle.putSerializable("feedBean", feedBean);
        }
        fragment.setArguments(bundle);
        loadRootFragment(R.id.mFragmlayout, fragment);
    }
}
