/*
 * Hosts UserSearchFragment in the layout's user_search_container. No click listener is set on the
 * fragment, so a tapped result with a suid opens that user's page.
 */
package com.yixia.videoeditor.user.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yixia.base.ui.BaseActivity;
import com.yixia.mpuser.R;

/**
 * 单独打开用户搜索页，点击结果进入该用户的个人页
 */
public class UserSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpuser_user_search_activity);
        // After a re-creation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.user_search_container, new UserSearchFragment());
        }
    }
}
