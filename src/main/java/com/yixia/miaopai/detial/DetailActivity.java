/*
 * Hosts the detail screen by reading the bundle passed under the "RouterBundle" intent extra and
 * handing its values to a new DetailFragment placed in the fragment container. The screen only
 * opens when the bundle names content by an smid string or carries a serialized FeedBean. The
 * window is set to no title, to fullscreen on devices without a notch, and to no keyboard
 * resizing. Key presses go to a shared KeyEventHelper dispatcher before normal handling, and the
 * fragment's finish callback closes the activity with its exit transition.
 */
package com.yixia.miaopai.detial;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.yixia.base.keyevent.KeyEventHelper;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.miaopai.detailv2.DetailFragment;
import com.yixia.mpfeed.R;
import com.yixia.utils.NotchUtil;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;

public class DetailActivity extends BaseTitleBarActivity implements BaseFragment.FinishCallback {


    /**
     * Reward flag read in initView and passed on to the fragment; it stays false when the bundle
     * is missing or lacks the key.
     */
    private boolean reward = false;

    @Override
    protected int getLayoutId() {
        return R.layout.feed_detail_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // NotchUtil.init is called before hasNotch is queried, so only devices without a notch get
        // the fullscreen flag and notched devices keep the status bar area. An exception in this
        // block is caught and ignored, so the screen still opens with its default window settings.
        try {
            NotchUtil.init();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!NotchUtil.hasNotch()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // ADJUST_NOTHING keeps the layout from resizing or panning when the soft keyboard
            // opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } catch (Exception e) {
        }

        updateImmersiveStatus(false, Color.BLACK);

    }


    @Override
    protected void initView() {
        // The bundle may be absent, and then every value below keeps its default.
        Bundle mBundle = getIntent().getBundleExtra("RouterBundle");//FeedBean
        String DETAIL_SMID = "";
        boolean DETAIL_IS_COMMENT_TOP = false;
        if (mBundle != null) {
            DETAIL_SMID = mBundle.getString("smid", "");
            DETAIL_IS_COMMENT_TOP = mBundle.getBoolean("isCommentTop", false);
            reward = mBundle.getBoolean("reward", false);
        }

        // position and ispush are only read when a FeedBean is present, and otherwise stay 0 and
        // false.
        int position = 0;
        boolean ispush = false;
        FeedBean feedBean = null;
        if (mBundle != null) {
            if (mBundle.getSerializable("feedBean") != null && mBundle.getSerializable("feedBean") instanceof FeedBean) {
                feedBean = (FeedBean) mBundle.get("feedBean");
                position = mBundle.getInt("position");
                ispush = mBundle.getBoolean("ispush");
            }
        }

        // Exits at once when neither an smid nor a FeedBean arrived, for example a bundle with an
        // smid of "" and no feedBean. When either one is present, the fragment is built.
        if (!StringUtils.isNotEmpty(DETAIL_SMID) && null == feedBean) {
            finish();
            return;
        }
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("reward", reward);
        // smid and feedBean are put only when present, so the fragment may get one, the other or
        // both. The reward, position, push and comment-top values are always set.
        if (StringUtils.isNotEmpty(DETAIL_SMID))
            bundle.putString("smid", DETAIL_SMID);
        if (feedBean != null) {
            bundle.putSerializable("feedBean", feedBean);
        }
        bundle.putInt("position", position);
        bundle.putBoolean("ispush", ispush);
        bundle.putBoolean("isCommentTop", DETAIL_IS_COMMENT_TOP);
        fragment.setArguments(bundle);
        loadRootFragment(R.id.mFragmlayout, fragment);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dispatcher sees every key press, but its result is ignored and the return value
        // comes from the default activity handling.
        KeyEventHelper.getInstance(this).getDispatcher().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finishPage() {
        // Called through BaseFragment.FinishCallback. finishAfterTransition plays an exit
        // transition where the platform supports it and otherwise simply finishes.
        ActivityCompat.finishAfterTransition(this);
    }
}
