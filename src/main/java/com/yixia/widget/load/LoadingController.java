/*
 * Shows a full-size loading overlay inside a given parent view and switches it between a shimmer
 * animation, a load-failed page, a network-error page and an empty page. The constructor inflates
 * the overlay, adds it to the parent and builds the three state pages, all hidden. After that, the
 * show and hide methods change visibility on the UI thread. The failed and network-error pages
 * call the shared retry listener when their description text is clicked. The overlay is tagged, so
 * a second controller on the same parent finds the existing overlay and builds nothing of its own.
 */
package com.yixia.widget.load;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yixia.base.DeviceConfig;
import com.yixia.video.videoeditor.uilibs.R;

public class LoadingController {
    /**
     * The class name serves as the tag, so it is the same for every instance; initView uses it to
     * spot an overlay that any controller has already added to the parent.
     */
    private static final String viewTag = LoadingController.class.getName();
    private LoadStateView loadFailView;
    private LoadStateView emptyView;
    private LoadStateView networkErrorView;
    private ShimmerFrameLayout shimmerView;
    private OnRetryListener retryListener;
    private RelativeLayout container;
    private Activity activity;
    private ViewGroup parent;

    /**
     * Views are built and attached here, so the parent gets the overlay as soon as the controller
     * exists.
     */
    public LoadingController(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        initView();
    }

    private void initView() {
        // When the parent already holds a tagged view, nothing is built and every view field stays
        // null. The show and hide methods then do nothing because of their container check, the
        // getters return null, and isEmptyViewVisible returns false.
        if (parent.findViewWithTag(viewTag) == null) {
            // Inflating with a null root ignores the layout root's own layout params; the params
            // passed to addView below set the size instead.
            container = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.comm_loading_view, null);
            shimmerView = (ShimmerFrameLayout) container.findViewById(R.id.shimmerview);
            // Shimmer tuning is applied only when DeviceConfig.isSupported() returns true;
            // otherwise the view keeps its own defaults.
            if (DeviceConfig.isSupported()) {
                shimmerView.setDropoff(0.25f);
                shimmerView.setDuration(2000);
                shimmerView.setIntensity(0.5f);
            }
            // Match-parent in both directions, so the overlay covers the whole parent; the same
            // params also size the three state pages inside the container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(container, params);

            // Three separate instances, configured differently below; each is later cast to View,
            // which the concrete class allows.
            loadFailView = new SimpleLoadFailView(activity);
            networkErrorView = new SimpleLoadFailView(activity);
            emptyView = new SimpleLoadFailView(activity);

            networkErrorView.setTitle("网络开小差了");
            networkErrorView.setSubTitle("当前信号较弱，请查看网络状态。");
            networkErrorView.setShowButton(false);
            networkErrorView.setDesc("点击重试");
            networkErrorView.setIcon(R.drawable.icon_new_invalid);
            // The listener is read at click time, so setRetryListener may be called after
            // construction or changed later; with no listener set, the click is ignored.
            networkErrorView.setDescOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

            loadFailView.setIcon(R.drawable.icon_new_invalid);
            loadFailView.setShowIcon(true);
            loadFailView.setTitle("数据加载失败");
            loadFailView.setShowButton(false);
            loadFailView.setSubTitle("正在努力加载");
            loadFailView.setShowDesc(true);
            loadFailView.setDesc("点击重试");
            loadFailView.setDescOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

            emptyView.setIcon(R.drawable.icon_new_no_data);
            emptyView.setShowIcon(true);
            emptyView.setNoDataMode(true);
            emptyView.setTitle("此页面还没有内容");
            emptyView.setShowButton(false);
            emptyView.setShowDesc(false);

            // Both retry pages and the empty page stack at full size in the container; the show
            // methods below keep at most one of them visible at a time.
            container.addView((View) loadFailView, params);
            container.addView((View) networkErrorView, params);
            container.addView((View) emptyView, params);

            ((View) loadFailView).setVisibility(View.GONE);
            ((View) networkErrorView).setVisibility(View.GONE);
            ((View) emptyView).setVisibility(View.GONE);

            // This tag is what the check at the top of initView finds when another controller is
            // created for the same parent.
            container.setTag(viewTag);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消费点击事件，避免传递到下层视图
                }
            });
        }
    }

    /**
     * 设置重试回调
     *
     * @param listener 重试回调接口
     */
    public void setRetryListener(OnRetryListener listener) {
        // Both retry click handlers share this one field, so a single listener serves the failed
        // page and the network-error page.
        retryListener = listener;
    }

    /**
     * 获取加载失败页面
     *
     * @return 加载失败页面
     */
    public LoadStateView getLoadFailView() {
        return loadFailView;
    }

    /**
     * 获取空页面
     *
     * @return 空页面
     */
    public LoadStateView getEmptyView() {
        return emptyView;
    }

    /**
     * 获取网络不可用页
     *
     * @return 网络不可用页
     */
    public LoadStateView getNetworkErrorView() {
        return networkErrorView;
    }

    /**
     * 显示等待界面
     */
    public void showLoading() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so callers may use any thread. Each show or hide block sets the container,
        // the shimmer and all three pages, so the result does not depend on the earlier state;
        // when several calls are queued, the last one to run wins.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Container is null only when initView built nothing; shimmerView and the pages
                // are assigned in the same block, so they are non-null whenever it is.
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    shimmerView.setVisibility(View.VISIBLE);
                    // The animation starts only after the shimmer is made visible.
                    shimmerView.startShimmerAnimation();
                    ((View) loadFailView).setVisibility(View.GONE);
                    ((View) networkErrorView).setVisibility(View.GONE);
                    ((View) emptyView).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 隐藏等待界面
     */
    public void hideLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    // The animation is stopped as well as hidden, and the pages are reset, so a
                    // later show call starts from all pages hidden.
                    shimmerView.setVisibility(View.GONE);
                    shimmerView.stopShimmerAnimation();
                    container.setVisibility(View.GONE);
                    ((View) loadFailView).setVisibility(View.GONE);
                    ((View) networkErrorView).setVisibility(View.GONE);
                    ((View) emptyView).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取等待界面的父容器
     *
     * @return 父容器
     */
    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * 显示加载失败的界面
     */
    public void showLoadFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shimmer is stopped, but the container stays visible, so the failure page
                // keeps covering the parent's content; loadFailView is the only page shown.
                if (container != null) {
                    shimmerView.setVisibility(View.GONE);
                    shimmerView.stopShimmerAnimation();
                    container.setVisibility(View.VISIBLE);
                    ((View) loadFailView).setVisibility(View.VISIBLE);
                    ((View) networkErrorView).setVisibility(View.GONE);
                    ((View) emptyView).setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 显示空界面
     */
    public void showEmpty() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same steps as showLoadFailed, except that emptyView is the page made visible.
                if (container != null) {
                    shimmerView.setVisibility(View.GONE);
                    shimmerView.stopShimmerAnimation();
                    container.setVisibility(View.VISIBLE);
                    ((View) loadFailView).setVisibility(View.GONE);
                    ((View) networkErrorView).setVisibility(View.GONE);
                    ((View) emptyView).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 显示网络错误界面
     */
    public void showNetworkError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same steps as showLoadFailed, except that networkErrorView is the page made
                // visible.
                if (container != null) {
                    shimmerView.setVisibility(View.GONE);
                    shimmerView.stopShimmerAnimation();
                    container.setVisibility(View.VISIBLE);
                    ((View) loadFailView).setVisibility(View.GONE);
                    ((View) networkErrorView).setVisibility(View.VISIBLE);
                    ((View) emptyView).setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 设置等待界面动画是否开启(方法无效)
     *
     * @param enable 是否开启
     */
    public void setLoadingEnabled(boolean enable) {

    }

    /**
     * 是否显示空界面
     *
     * @return true 显示空界面
     */
    public boolean isEmptyViewVisible() {
        // This reads the state the last executed show or hide call left behind; a call still
        // queued on the UI thread is not reflected yet.
        if (emptyView != null) {
            return ((View) emptyView).getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * 重试接口（重新尝试加载数据）
     */
    public interface OnRetryListener {
        /**
         * 重试回调
         */
        void onRetry();
    }

}
