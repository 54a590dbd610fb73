/*
 * Follow button drawn as a TextView whose label and colours come from two flags, followed and
 * dark. setFollow switches between the follow and followed labels and then calls setDark again, so
 * after either setter the colour and background match both flags. initStyle gives only the
 * unfollowed light look. The FeedBean is only stored so callers can read it back.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.mpfeed.R;

public class HeaderFollowLayoutV2 extends TextView {
    public HeaderFollowLayoutV2(Context context) {
        super(context);
        initStyle();
    }

    public HeaderFollowLayoutV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public HeaderFollowLayoutV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    /**
     * Does the same as setFeedBean; both overwrite the single stored bean.
     */
    public void setData(FeedBean data) {
        feedBean = data;
    }

    private void initStyle() {
        setBackgroundResource(R.drawable.back_radius_red_trans);
        setGravity(Gravity.CENTER);
        setText("关注");
    }

    private boolean followed;

    public void setFollow(boolean follow) {
        followed = follow;
        if (followed)
            setText("已关注");
        else setText("关注");
        setDark(dark);
    }

    private FeedBean feedBean;

    public FeedBean getFeedBean() {
        return feedBean;
    }

    public void setFeedBean(FeedBean feedBean) {
        this.feedBean = feedBean;
    }

    private boolean dark = false;

    /**
     * Four looks in all: the dark theme uses translucent white backgrounds, while the light theme
     * uses a solid background when followed and a red one when not. Unfollowed text is white in
     * both themes; followed text takes a colour that depends on the theme.
     */
    public void setDark(boolean dark) {
        this.dark = dark;
        if (this.dark) {
            if (followed) {
                this.setTextColor(getResources().getColor(R.color.feed_detail_header_follow_dark_color));
                setBackgroundResource(R.drawable.back_radius_white_dark_trans);

            } else {
                this.setTextColor(Color.WHITE);
                this.setBackgroundResource(R.drawable.back_radius_white_trans);
            }
        } else {
            if (followed) {
                this.setTextColor(getResources().getColor(R.color.feed_detail_header_follow_light_color));
                this.setBackgroundResource(R.drawable.back_radius_white_dark_trans_solid);
            } else {
                this.setTextColor(Color.WHITE);
                this.setBackgroundResource(R.drawable.back_radius_red_trans);
            }
        }
    }
}
