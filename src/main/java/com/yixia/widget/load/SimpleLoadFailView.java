/*
 * Inflates a fixed layout into this vertical LinearLayout and implements LoadStateView on the
 * views inside it. updateTexts recomputes the visibility of the title, subtitle and description
 * together from two inputs: the matching show flag and whether the text is non-empty. Because of
 * that, either setter order gives the same result. Icon and button visibility are set directly,
 * and the button starts hidden.
 */
package com.yixia.widget.load;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.video.videoeditor.uilibs.R;

/**
 * 图标、标题、副标题、说明文字和按钮竖排居中的状态页。空的文字不显示。
 * 说明文字和按钮的点击都交给setDescOnClickListener设置的监听
 */
public class SimpleLoadFailView extends LinearLayout implements LoadStateView {

    private ImageView iconView;
    private TextView titleText;
    private TextView subTitleText;
    private TextView descText;
    private TextView button;

    /**
     * The flags default to true, so a text appears as soon as it is given content.
     */
    private boolean showTitle = true;
    private boolean showSubTitle = true;
    private boolean showDesc = true;

    public SimpleLoadFailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_simple_load_fail, this, true);
        iconView = (ImageView) findViewById(R.id.load_state_icon);
        titleText = (TextView) findViewById(R.id.load_state_title);
        subTitleText = (TextView) findViewById(R.id.load_state_subtitle);
        descText = (TextView) findViewById(R.id.load_state_desc);
        button = (TextView) findViewById(R.id.load_state_button);
        button.setVisibility(GONE);
        // Run once here, so any text that is empty in the inflated layout starts hidden.
        updateTexts();
    }

    @Override
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    @Override
    public void setShowIcon(boolean show) {
        iconView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
        updateTexts();
    }

    @Override
    public void setShowTitle(boolean show) {
        showTitle = show;
        updateTexts();
    }

    @Override
    public void setSubTitle(String subTitle) {
        subTitleText.setText(subTitle);
        updateTexts();
    }

    @Override
    public void setShowSubTitle(boolean show) {
        showSubTitle = show;
        updateTexts();
    }

    @Override
    public void setDesc(String desc) {
        descText.setText(desc);
        updateTexts();
    }

    @Override
    public void setShowDesc(boolean show) {
        showDesc = show;
        updateTexts();
    }

    @Override
    public void setDescOnClickListener(View.OnClickListener listener) {
        descText.setOnClickListener(listener);
        // The same listener goes to both views; the button can only be clicked while setShowButton
        // has made it visible.
        button.setOnClickListener(listener);
    }

    @Override
    public void setShowButton(boolean show) {
        button.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setNoDataMode(boolean noDataMode) {
        // Switches only the title color between two color resources; the other views keep their
        // style.
        titleText.setTextColor(getResources().getColor(noDataMode ? R.color.widgets_text_secondary : R.color.widgets_text_primary));
    }

    private void updateTexts() {
        // Example: setShowTitle(true) with an empty title leaves the title gone until setTitle
        // gives it text.
        titleText.setVisibility(showTitle && !TextUtils.isEmpty(titleText.getText()) ? VISIBLE : GONE);
        subTitleText.setVisibility(showSubTitle && !TextUtils.isEmpty(subTitleText.getText()) ? VISIBLE : GONE);
        descText.setVisibility(showDesc && !TextUtils.isEmpty(descText.getText()) ? VISIBLE : GONE);
    }
}
