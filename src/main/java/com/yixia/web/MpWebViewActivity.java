/*
 * Reads "url" and "fragment" from the "RouterBundle" intent extra and creates the named
 * BaseWebFragment subclass by reflection through its no-argument constructor. It then loads that
 * fragment into the container with the url as its "url" argument.
 */
package com.yixia.web;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.Logger;
import com.yixia.mpcommon.R;

/**
 * 打开 H5 页面。路由参数 "url" 是页面地址，"fragment" 是页面用的 BaseWebFragment 子类的完整类名，
 * 没有时用 BaseWebFragment
 */
public class MpWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpweb_activity_web);
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getBundleExtra("RouterBundle");
        String url = bundle != null ? bundle.getString("url") : null;
        String fragmentName = bundle != null ? bundle.getString("fragment") : null;
        BaseWebFragment fragment = null;
        if (fragmentName != null && fragmentName.length() > 0) {
            try {
                fragment = (BaseWebFragment) Class.forName(fragmentName).newInstance();
            } catch (Exception e) {
                Logger.e("MpWebViewActivity", "cannot create " + fragmentName + ": " + e);
            }
        }
        if (fragment == null) {
            fragment = new BaseWebFragment();
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        loadRootFragment(R.id.mpweb_container, fragment);
    }
}
