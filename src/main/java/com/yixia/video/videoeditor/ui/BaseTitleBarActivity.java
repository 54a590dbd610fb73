/*
 * Base activity that builds each subclass screen inside a shared frame. onCreate chooses the
 * scrolling or fixed frame, optionally inflates a title bar into it, then inflates the subclass
 * content into the container and runs initView. Subclasses must supply getLayoutId and initView,
 * and may override getTitleBarId, enableTitleScroll, getTitleHeight and beforeSetContentView to
 * shape the frame. After the content is set up, the status bar is made immersive. The status-bar
 * placeholder is sized or collapsed only while StatusBarHelper reports immersion as enabled. A
 * failure during content setup is shown in place as an error message.
 */
package com.yixia.video.videoeditor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.video.videoeditor.uilibs.R;

/**
 * 带标题栏的通用页面
 */
public abstract class BaseTitleBarActivity extends BaseActivity {
    private FrameLayout mContianer;


    /**
     * Hook that runs after super.onCreate and before the frame layout is set; it is empty by
     * default.
     */
    protected void beforeSetContentView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        if (enableTitleScroll()) {
            setContentView(R.layout.mpuilibs_base_title_scroller_layout);
        } else {
            setContentView(R.layout.mpuilibs_base_title_layout);
        }
        //inflate title view
        if (getTitleBarId() > 0) {
            // The title comes from two nested ViewStubs. The outer stub inflates the bar wrapper,
            // and the inner stub inside it is pointed at the subclass layout before it inflates.
            ViewStub vs = findViewById(R.id.title_bar_stub);
            View titleBar = vs.inflate();
            ViewStub vsTitle = titleBar.findViewById(R.id.title_stub);
            vsTitle.setLayoutResource(getTitleBarId());
            View inflateView = vsTitle.inflate();
            // getTitleHeight overrides whatever height the title layout declares. By default that
            // is 48 dp converted to pixels.
            inflateView.getLayoutParams().height = getTitleHeight();
            inflateView.requestLayout();
            if (!enableTitleScroll()) {
                // In the fixed frame, this cast requires the title's parent to be an AppBarLayout.
                // Scroll flags of 0 keep the title from scrolling away with the content.
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) inflateView.getLayoutParams();
                layoutParams.setScrollFlags(0);
            }
        }
        //inflate content view
        mContianer = findViewById(R.id.container_layout);

        try {
            // The content is inflated against the container only to get layout params, not
            // attached. It is then added filling the container in both directions, whatever size
            // its root declares.
            mContianer.addView(getLayoutInflater().inflate(getLayoutId(), mContianer, false), new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initView();
            setImmersiveStatus();//适配沉浸式状态栏
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from inflation, initView or the immersive setup all land here. A
            // full-size TextView with the message is added on top of any content that was added
            // before the failure.
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
            textView.setText("发生异常,请退出重试:" + e.getMessage());
            mContianer.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }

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
        // onCreate calls this after initView, so an override changes the immersive setup of every
        // screen built on this class.
        fitStatusBar();
        updateImmersiveStatus(true, Color.WHITE);
    }

    /**
     * 适配高度
     */
    protected void fitStatusBar() {
        View vStatusBar = findViewById(R.id.view_status_bar);
        // When the layout has no view_status_bar, or immersion is disabled, the placeholder keeps
        // its declared size.
        if (vStatusBar != null && isEnableImmersive()) {
            ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
            params.height = DeviceUtils.getNoStatusBarHeight(this);
            params.width = DeviceUtils.getScreenWidth(this);
            vStatusBar.setLayoutParams(params);
        }
    }

    /**
     * 显示或隐藏状态栏占位视图
     *
     * @param isShow 是否显示
     */
    public void setTitleStubShowStatus(boolean isShow) {
        View vStatusBar = findViewById(R.id.view_status_bar);
        if (vStatusBar != null && isEnableImmersive()) {
            // Showing restores the placeholder size and reapplies the white immersive style.
            // Hiding collapses the placeholder to height 0 and switches to a transparent,
            // non-light style. Both keep it at screen width.
            if (isShow) {
                ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
                params.height = DeviceUtils.getNoStatusBarHeight(this);
                params.width = DeviceUtils.getScreenWidth(this);
                vStatusBar.setLayoutParams(params);
                setImmersiveStatus();
            } else {
                ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
                params.height = 0;
                params.width = DeviceUtils.getScreenWidth(this);
                vStatusBar.setLayoutParams(params);
                updateImmersiveStatus(false, Color.TRANSPARENT);
            }
        }
    }

    public void setTitleStubColor(int color) {
        View vStatusBar = findViewById(R.id.view_status_bar);
        if (vStatusBar != null && isEnableImmersive()) {
            vStatusBar.setBackgroundColor(color);
        }

    }


    /**
     * 更新沉浸式状态，参数isLight未使用，固定传入true
     *
     * @param isLight 是否亮色
     */
    public void updateImmersiveStatus(boolean isLight) {
        StatusBarHelper.getInstance().applyImmersive(this, true);
    }

    /**
     * 更新沉浸式状态
     *
     * @param isLight 是否亮色
     * @param color   需设置的背景色
     */
    public void updateImmersiveStatus(boolean isLight, @ColorInt int color) {
        StatusBarHelper.getInstance().applyImmersiveWithColor(this, isLight, color);
    }


    protected void setHeaderDividerState(int dividerState) {
        // dividerState goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE
        // or View.GONE.
        View headerLine = (View) findView(R.id.mpuilibs_header_divider);
        if (headerLine != null) {
            headerLine.setVisibility(dividerState);
        }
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
        // onCreate inflates a title only when this value is greater than 0, so negative values
        // also mean no title bar.
        return 0;
    }


}
