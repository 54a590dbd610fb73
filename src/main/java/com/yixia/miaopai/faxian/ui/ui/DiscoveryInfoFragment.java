/*
 * Hosts the detail page for one discovery post. It builds an empty container with a fixed id, then
 * loads DetailFragment into it with the post's smid and bean taken from the "feeditem" argument. A
 * missing or wrong-typed argument closes the page instead.
 */
package com.yixia.miaopai.faxian.ui.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.miaopai.detailv2.DetailFragment;
import com.yixia.mpfeed.R;

/**
 * 发现页单条信息页：shows the post passed as "feeditem" on the detail page.
 */
public class DiscoveryInfoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The child fragment is placed by this id, and the id is also what lets it be found in the
        // container again after a restore.
        layout.setId(R.id.discovery_info_container);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a restore the child fragment comes back with the saved state, so it is created only
        // on first creation and never added twice.
        if (savedInstanceState != null) {
            return;
        }
        FeedBean feedBean = null;
        // instanceof is false for null as well as for another type, so either case leaves feedBean
        // null.
        if (getArguments() != null && getArguments().getSerializable("feeditem") instanceof FeedBean) {
            feedBean = (FeedBean) getArguments().getSerializable("feeditem");
        }
        if (feedBean == null) {
            pop();
            return;
        }
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        // DetailFragment receives both the id and the whole bean under "smid" and "feedBean".
        bundle.putString("smid", feedBean.getSmid());
        bundle.putSerializable("feedBean", feedBean);
        fragment.setArguments(bundle);
        loadRootFragment(R.id.discovery_info_container, fragment);
    }
}
