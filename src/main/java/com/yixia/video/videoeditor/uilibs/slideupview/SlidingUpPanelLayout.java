/*
 * Slides its last child up over the other children and back down, using translationY only; layout
 * positions never change. setPanelState records the new state, then animates the panel to
 * translation 0 or to the layout's height if the layout already has a size, and otherwise places
 * it directly. The listener is told at once, before any slide finishes. applyPanelPosition is the
 * placement without animation, used after inflation and on every size change, so the collapsed
 * offset matches the current height.
 */
package com.yixia.video.videoeditor.uilibs.slideupview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从底部滑出的面板布局：最后一个子视图是面板，前面的子视图是主内容。
 * <p>
 * COLLAPSED 时面板移出到布局下方看不到，EXPANDED 时面板滑上来盖住整个布局。
 * 状态在 setPanelState 时立即改变并通知 PanelShowListener，面板的位置随后以动画滑到。
 */
public class SlidingUpPanelLayout extends FrameLayout {

    private static final long SLIDE_DURATION = 250;

    public enum PanelState {
        EXPANDED,
        COLLAPSED
    }

    /**
     * 面板展开、收起的通知
     */
    public interface PanelShowListener {
        void expandedCallBack();

        void collapsedCallBack();
    }

    /**
     * Starts collapsed; onFinishInflate hides the panel to match.
     */
    private PanelState panelState = PanelState.COLLAPSED;
    private PanelShowListener panelShowListener;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPanelShowListener(PanelShowListener listener) {
        this.panelShowListener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // A null or unchanged state returns early, so the listener is not notified twice for the
        // same state.
        if (state == null || state == panelState) {
            return;
        }
        panelState = state;
        View panel = getPanel();
        if (panel != null) {
            // Stops a slide in progress so the new one starts from the panel's current
            // translation.
            panel.animate().cancel();
            if (getHeight() > 0) {
                // Made visible first so a hidden, collapsed panel shows as it rises; an animated
                // collapse leaves it visible, one full height below the bottom edge.
                panel.setVisibility(VISIBLE);
                panel.animate().translationY(state == PanelState.EXPANDED ? 0 : getHeight()).setDuration(SLIDE_DURATION).start();
            } else {
                // 还没排版，直接放到位
                applyPanelPosition(panel);
            }
        }
        if (panelShowListener != null) {
            if (state == PanelState.EXPANDED) {
                panelShowListener.expandedCallBack();
            } else {
                panelShowListener.collapsedCallBack();
            }
        }
    }

    private View getPanel() {
        // The panel is the last child; null when there are no children, which each caller checks.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private void applyPanelPosition(View panel) {
        if (panelState == PanelState.EXPANDED) {
            panel.setTranslationY(0);
            panel.setVisibility(VISIBLE);
        } else {
            // Before layout the height is 0, so a collapsed panel sits at translation 0 but
            // invisible; onSizeChanged moves it once the height is known.
            panel.setTranslationY(getHeight());
            panel.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View panel = getPanel();
        if (panel != null) {
            applyPanelPosition(panel);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cancels any slide and snaps to the spot for the new size: a collapsed panel in an 800 px
        // tall layout moves to translation 800.
        super.onSizeChanged(w, h, oldw, oldh);
        View panel = getPanel();
        if (panel != null) {
            panel.animate().cancel();
            applyPanelPosition(panel);
        }
    }
}
