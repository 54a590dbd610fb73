package com.yixia.miaopai.mypage.commentlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yixia.base.ui.BaseActivity;
import com.yixia.mpfeed.R;

/**
 * Hosts a CommentReplyFragment as the root fragment in back_fragmlayout and passes along the
 * intent's "bundle" extra as that fragment's arguments.
 */
public class MyCommentDetailListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_find_activity);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        CommentReplyFragment rootFragment = new CommentReplyFragment();
        // Without that extra, the fragment is created with no arguments.
        if (intent.getBundleExtra("bundle") != null) {
            rootFragment.setArguments(bundle);
        }
        loadRootFragment(R.id.back_fragmlayout, rootFragment);
    }
}
