/*
 * Renders one bottom-bar cell from an inflated layout holding an icon, a label and a small badge
 * view that shows either a red dot or a red "HOT" label. It keeps two icon pairs, normal and dark,
 * each with an unselected and a selected resource, and picks between them by the darkMode flag and
 * the selected state. In the default mode, setSelected swaps the icon and the label color. In
 * button mode, the icon instead follows the touch and the label keeps the unselected color. Each
 * icon swap is followed by startIconAnimation so animated drawables play.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.mp_home.R;

public class BottomBarTab extends FrameLayout {
    private ImageView iconView;
    private TextView spotView;
    private TextView mainTextView;
    private int darkIconRes;
    private int darkSelectedIconRes;

    private int normalIconRes;
    private int normalSelectedIconRes;

    private boolean btnMode;

    /**
     * Only the normal pair is set here; the dark pair holds 0 until setDarkModeRes is called.
     */
    public BottomBarTab(Context context, @DrawableRes int iconId, @DrawableRes int selectedIconId) {
        super(context);
        normalIconRes = iconId;
        normalSelectedIconRes = selectedIconId;
        initView(context, iconId);
    }

    /**
     * Calling setDarkMode with the current flag redraws at once with the new resources.
     */
    public void setDarkModeRes(int normalIconRes, int selectedIconRes) {
        this.darkIconRes = normalIconRes;
        this.darkSelectedIconRes = selectedIconRes;
        setDarkMode(darkMode);
    }

    public void setNormalModeRes(int normalIconRes, int selectedIconRes) {
        this.normalIconRes = normalIconRes;
        this.normalSelectedIconRes = selectedIconRes;
        setDarkMode(darkMode);
    }

    private int tabPosition = -1;

    private boolean darkMode = false;

    /**
     * Re-running setSelected with the current state repaints the icon and label for the new mode.
     * Button mode then sets the unselected icon itself, because setSelected leaves its icon alone.
     */
    public void setDarkMode(boolean isDark) {
        this.darkMode = isDark;
        setSelected(isSelected());
        if (btnMode) {
            iconView.setImageResource(isDark ? darkIconRes : normalIconRes);
        }
        startIconAnimation();
    }

    private void initView(Context context, int iconId) {
        inflate(context, R.layout.mphome_bottombar_tab, this);
        iconView = (ImageView) findViewById(R.id.home_dock_main_image);
        iconView.setImageResource(iconId);

        spotView = (TextView) findViewById(R.id.home_dock_tip_text);
        spotView.setVisibility(GONE);

        mainTextView = (TextView) findViewById(R.id.home_dock_main_text);
    }


    public void setMainText(String mainText) {
        mainTextView.setText(mainText);
    }


    /**
     * While true, selecting the tab keeps the badge visible instead of hiding it.
     */
    private boolean hot = false;

    public void setHotState(boolean isHot) {
        hot = isHot;
        if (isHot) {
            spotView.setBackgroundColor(0x00000000);
            spotView.setText("HOT");
            // The cast requires the badge's parent in the layout to be a RelativeLayout. The -5 dp
            // left margin is converted to pixels for the device.
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) spotView.getLayoutParams();
            lp1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp1.setMargins(DeviceUtils.dipToPX(getContext(), -5.0F), 0, 0, 0);
            spotView.requestLayout();

            spotView.setTextColor(0xffff0000);
            spotView.setVisibility(VISIBLE);
        } else {
            spotView.setVisibility(GONE);
        }
    }

    /**
     * Each setImageResource installs a new drawable, so an animated icon must be started again
     * after every swap.
     */
    private void startIconAnimation() {
        if (iconView != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }
    }


    public void setSpotState(boolean isShow) {
        if (isShow) {
            // Clears any HOT text so only the background dot shows.
            spotView.setText("");
            spotView.setBackgroundResource(R.drawable.mphome_home_redspot);
            spotView.setVisibility(VISIBLE);
        } else {
            spotView.setVisibility(GONE);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animated icon when the tab is attached again; detaching stops it below.
        if (iconView != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iconView != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (!btnMode) {
            if (selected) {
                // Selection hides a red dot but keeps a HOT label.
                if (!hot) {
                    setSpotState(false);
                }
                mainTextView.setTextColor(darkMode ? Color.WHITE : Color.parseColor("#FF6880"));
                iconView.setImageResource(darkMode ? darkSelectedIconRes : normalSelectedIconRes);
                startIconAnimation();
            } else {
                mainTextView.setTextColor(darkMode ? Color.WHITE : Color.parseColor("#23232B"));
                iconView.setImageResource(darkMode ? darkIconRes : normalIconRes);
                startIconAnimation();
            }
        } else {
            mainTextView.setTextColor(darkMode ? Color.WHITE : Color.parseColor("#23232B"));
        }

    }

    public void setBtnMode(boolean btnMode) {
        this.btnMode = btnMode;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In button mode the icon gives press feedback: the selected image on down, and the normal
        // image on up and on any other action such as a move or cancel. The event always goes on
        // to the superclass, so clicks still fire.
        if (btnMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    iconView.setImageResource(darkMode ? darkSelectedIconRes : normalSelectedIconRes);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (!hot) {
                        setSpotState(false);
                    }
                    iconView.setImageResource(darkMode ? darkIconRes : normalIconRes);
                }
                break;
                default:
                    iconView.setImageResource(darkMode ? darkIconRes : normalIconRes);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Position 0 starts selected, matching the bar's initial current item of 0.
        if (tabPosition == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
