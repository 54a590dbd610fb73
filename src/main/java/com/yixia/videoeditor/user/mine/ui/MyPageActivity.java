package com.yixia.videoeditor.user.mine.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;

/**
 * Hosts a user's page, choosing the fragment by comparing the routed suid with the logged-in
 * account. The own page gets MyPageFragment with a back button; anyone else gets OtherPageFragment
 * with that suid.
 */
public class MyPageActivity extends BaseTitleBarActivity implements BaseFragment.FinishCallback {
    private String suid;

    @Override
    protected int getLayoutId() {
        return R.layout.myuser_mypage_activity_layout;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // Requires a RouterBundle extra holding a suid. A missing bundle throws here, and a
            // null suid throws at the equals below.
            suid = getIntent().getBundleExtra("RouterBundle").getString("suid");
        }
        BaseFragment fragment = null;
        if (suid.equals(AccountManager.getInstance().getSuid())) {
            Logger.e("mypage", "--------->进入自己的个人页面");
            fragment = new MyPageFragment();
            Bundle bundle = new Bundle();
            // Only the own-page variant is told to show a back control.
            bundle.putBoolean("showBack", true);
            fragment.setArguments(bundle);
        } else {
            fragment = new OtherPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("suid", suid);
            fragment.setArguments(bundle);
            Logger.e("mypage", "--------->进入其他人的个人页面");
        }
        if (fragment != null) {
            loadRootFragment(R.id.root_container, fragment);
        }
    }

    @Override
    public void finishPage() {
        // Lets any shared-element return transition play before the activity closes.
        ActivityCompat.finishAfterTransition(this);
    }
}
