/*
 * Full-screen preview that shows an ImageDetailFragment for a feed's pictures. createIntent packs
 * the feed, the tapped index and the list position into extras. onCreate passes those extras
 * unchanged to the fragment as its arguments and places it in a frame created in code.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.miaopai.detailv2.bean.ImageFeedWrapper;
import com.yixia.miaopai.detailv2.comp.ImageDetailFragment;
import com.yixia.video.videoeditor.ui.StatusBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiImagePreviewActivity extends BaseActivity {
    public static Intent createIntent(Context context, FeedBean feedBean, int listPos, List<View> images, int pos) {
        Intent intent = new Intent();
        List<MetaDataBean> pics = feedBean.getMeta_data();
        // The picture list is added only when it and the view list are both non-empty and the same
        // length, pairing picture i with cell view i. Otherwise the extra is left out and only the
        // feed, index and list position are sent.
        if (CollectionUtils.isNotEmpty(pics) && CollectionUtils.isNotEmpty(images) && images.size() == pics.size()) {
            List<ImageFeedWrapper> wrappers = new ArrayList<>();
            for (int i = 0; i < pics.size(); i++) {
                MetaDataBean data = pics.get(i);
                View v = images.get(i);
                ImageFeedWrapper wrapper = new ImageFeedWrapper(data, v);
                wrappers.add(wrapper);
            }
            intent.putParcelableArrayListExtra("META_LIST_KEY", new ArrayList<>(wrappers));
        }
        intent.putExtra("KEY_FEED_BEAN", feedBean);
        intent.putExtra("KEY_POS", pos);
        intent.putExtra("KEY_LIST_POS", listPos);
        intent.setComponent(new ComponentName(context,MultiImagePreviewActivity.class));
        return intent;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.getInstance().setStatusBar(this, true, 0);
        FrameLayout frameLayout = new FrameLayout(this);
        // Giving the frame the framework tabcontent id lets loadRootFragment target it without a
        // layout file.
        frameLayout.setId(android.R.id.tabcontent);
        setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageDetailFragment fragment = new ImageDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        loadRootFragment(android.R.id.tabcontent, fragment);
    }
}
