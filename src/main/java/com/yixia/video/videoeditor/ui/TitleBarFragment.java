/*
 * Base fragment that builds its view the same way for each subclass. onCreateView inflates the
 * scrolling or fixed frame, optionally fills a title bar from getTitleBarId, then inflates
 * getLayoutId into the container and runs initView. A failure while building the title skips the
 * content entirely. A failure while building the content falls back to an in-place error message.
 * When the title scrolls, the fragment receives the app bar offset through onOffsetChanged, which
 * is left empty for subclasses. The other helpers size the status-bar placeholder, apply immersive
 * styling through the host activity and lazily create an extra container from a stub.
 */
package com.yixia.video.videoeditor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.video.videoeditor.uilibs.R;

/**
 * Class Notes:
 * <p>
 *     带标题栏的通用Fragment
 * </p>
 */
public abstract class TitleBarFragment extends BaseFragment implements AppBarLayout
        .OnOffsetChangedListener {
    private AppBarLayout appTitleBar;
    private FrameLayout mContianer;
    protected View mRootView;
    /**
     * This holds the cached result of inflating the spec container stub and stays null until
     * getSpecViewContainer first runs.
     */
    private View specContainer;
    private AppBarLayout titleBar;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        if (enableTitleScroll()) {
            mRootView = inflater.inflate(R.layout.mpuilibs_base_title_scroller_layout, container, false);
        } else {
            mRootView = inflater.inflate(R.layout.mpuilibs_base_title_layout, container, false);
        }
        // Set when building the title throws. It makes the content step show the error view
        // instead of inflating the content layout.
        boolean haveError = false;
        //inflate title view
        if (getTitleBarId() > 0) {
            try {
                ViewStub vs = mRootView.findViewById(R.id.title_bar_stub);
                View titleBar = vs.inflate();
                appTitleBar = (AppBarLayout) findView(mRootView, R.id.title_appbar);
                ViewStub vsTitle = titleBar.findViewById(R.id.title_stub);
                vsTitle.setLayoutResource(getTitleBarId());
                View inflateView = vsTitle.inflate();
                inflateView.getLayoutParams().height = getTitleHeight();
                // The fragment is registered for offsets only here, so onOffsetChanged never fires
                // when the title is fixed or the app bar is missing.
                if (appTitleBar != null && enableTitleScroll()) {
                    appTitleBar.addOnOffsetChangedListener(this);
                }
            } catch (Exception e) {
                //ignore
                haveError = true;
            }
        }
        //inflate content view
        mContianer = mRootView.findViewById(R.id.container_layout);
        if (mContianer != null && !haveError) {
            try {
                // The content is inflated with the container only for layout params, then added
                // filling it in both directions.
                mContianer.addView(inflater.inflate(getLayoutId(), mContianer, false), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT));
                initView();
            } catch (Exception e) {
                e.printStackTrace();
                ensureEmptyView(mContianer);
            }
        } else {
            // Reached when the title step failed or the frame has no container_layout.
            ensureEmptyView(mContianer);
        }
        return mRootView;
    }

    private void ensureEmptyView(ViewGroup container) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.BLACK);
        textView.setText("页面加载出错，请推出重试..");
        // The error view fills the container. When content was already added before initView
        // threw, the error view sits on top of it.
        container.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
    }


    /**
     * 标题栏高度
     *
     * @return
     */
    protected int getTitleHeight() {
        return ConvertToUtils.dp2Px(48);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();


    /**
     * 开启沉浸式
     * <p>
     * 注意伴有沉浸式状态栏高度占位视图
     * </p>
     */
    public void setImmersiveStatus() {
        fitStatusBar();
        // Unlike the activity, the fragment applies immersion with a transparent background.
        updateImmersiveStatus(true, Color.TRANSPARENT);
    }

    /**
     * 适配高度
     */
    protected void fitStatusBar() {
        View vStatusBar = mRootView.findViewById(R.id.view_status_bar);
        // When the placeholder is missing or there is no activity reference, the placeholder keeps
        // its declared size.
        if (vStatusBar != null && _mActivity != null) {
            ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
            params.height = DeviceUtils.getNoStatusBarHeight(_mActivity);
            params.width = DeviceUtils.getScreenWidth(_mActivity);
            vStatusBar.setLayoutParams(params);
        }
    }

    /**
     * 更新沉浸式状态，参数isLight未使用，固定传入true
     *
     * @param isLight 是否亮色
     */
    public void updateImmersiveStatus(boolean isLight) {
        if (_mActivity != null) {
            StatusBarHelper.getInstance().applyImmersive(_mActivity, true);
        }
    }

    /**
     * 更新沉浸式状态
     *
     * @param isLight 是否亮色
     * @param color   需设置的背景色
     */
    public void updateImmersiveStatus(boolean isLight, @ColorInt int color) {
        StatusBarHelper.getInstance().applyImmersiveWithColor(getActivity(), isLight, color);
    }

    public boolean isEnableImmersive() {
        return StatusBarHelper.getInstance().isImmersiveEnabled();
    }

    protected boolean enableTitleScroll() {
        return true;
    }

    /**
     * Get the title bar id, 0 means no title bar.
     *
     * @return the title bar id layout.
     */
    protected int getTitleBarId() {
        return 0;
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    public FrameLayout getSpecViewContainer() {
        if (specContainer != null) {
            return (FrameLayout) specContainer;
        } else {
            // A ViewStub replaces itself when it inflates and cannot be inflated again, so the
            // result is cached and returned on later calls. The cast requires the stub's layout to
            // have a FrameLayout root.
            ViewStub vs = (ViewStub) findView(mRootView, R.id.mpuilibs_base_spec_container_vs);
            specContainer = vs.inflate();
            return (FrameLayout) specContainer;
        }
    }


    protected void setHeaderDividerState(int dividerState) {
        // This check covers calls made before onCreateView has produced the root view.
        if (mRootView != null) {
            View headerLine = (View) findView(mRootView, R.id.mpuilibs_header_divider);
            if (headerLine != null) {
                headerLine.setVisibility(dividerState);
            }
        }
    }


}
