/*
 * Reward status banner with title, subtitle and rule lines, drawn from the bounty, finish time and
 * activity state given to setData. State 1 shows the bounty and the time left. The time is drawn
 * once, or, when the user has joined, through a one-second countdown timer that rewrites the
 * subtitle each tick and switches to the ended look when it runs out. States 2, 4, 5 and 6 show
 * the ended look, and any other state shows the failed look. The shorter setData overloads leave
 * the flags they do not take at their previous values.
 */
package com.yixia.videoeditor.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.mpfeed.R;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardStateView extends LinearLayout {
    private float bounty;
    /**
     * Seconds until finishTime, recomputed on each setData from the device clock.
     */
    private long leftSeconds;
    /**
     * Created once, on the first joined setData in state 1, and never replaced, so later setData
     * calls do not restart it.
     */
    private RewardCountDownTimer timer;
    private TextView titleView, subtitleView, ruleView;
    private ImageSpan backImageSpan;
    private int state = 1;//定义活动状态 0失败 1进行中 2已结束
    private boolean joined = false;//是否参与
    private boolean showRule = false;//是否显示规则
    private boolean showFailedError = false;//是否显示失败错误原因
    /**
     * Spans reused on every setLeftTime: one per number (day, hour, minute, second) and one per
     * label, since one span object can mark only one range in a text at a time.
     */
    private List<ForegroundColorSpan> numberSpans = new ArrayList<>();
    private List<ForegroundColorSpan> labelSpans = new ArrayList<>();
    /**
     * Rebuilt in place on each tick instead of being allocated anew.
     */
    private SpannableStringBuilder leftTimeText = new SpannableStringBuilder("");
    private IOnTimeEndListener onTimeEndListener;


    public IOnTimeEndListener getIOnTimeEndListener() {
        return onTimeEndListener;
    }

    public void setIOnTimeEndListener(IOnTimeEndListener onTimeEndListener) {
        this.onTimeEndListener = onTimeEndListener;
    }


    public interface IOnTimeEndListener {
        public void onTimeEnd();
    }

    /**
     * Sets up nothing: child views, spans and the rule listener exist only when the two-argument
     * constructor is used.
     */
    public RewardStateView(Context context) {
        super(context);
    }

    public RewardStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        ruleView = new TextView(context);
        backImageSpan = new ImageSpan(getContext(), R.drawable.reward_detail_back);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(titleView, lp);
        addView(subtitleView, lp);
        addView(ruleView, lp);
        ruleView.setVisibility(GONE);
        ruleView.setOnClickListener(ruleClickListener);
        for (int i = 0; i < 4; i++) {
            numberSpans.add(new ForegroundColorSpan(Color.parseColor("#FFFFEB00")));
        }
        for (int i = 0; i < 5; i++) {
            labelSpans.add(new ForegroundColorSpan(Color.WHITE));
        }
    }

    /**
     * 显示赏金数据
     */
    public void setData(float bounty, long startTime, long finishTime, int state, boolean joined, boolean showRule, boolean showFailedError) {
        this.joined = joined;
        this.showRule = showRule;
        this.showFailedError = showFailedError;
        setData(bounty, startTime, finishTime, state);
    }

    public void setData(float bounty, long startTime, long finishTime, int state, boolean joined) {
        this.joined = joined;
        setData(bounty, startTime, finishTime, state);
    }

    public void setData(float bounty, long startTime, long finishTime, int state) {
        this.bounty = bounty;
        // finishTime is taken as epoch seconds, so a finish 1000 seconds ahead gives leftSeconds
        // 1000; the value goes negative once the finish time has passed.
        leftSeconds = finishTime - System.currentTimeMillis() / 1000;
        this.state = state;
        Logger.e("RewardStateView", "finishTime:" + finishTime + " currentTime:" + System.currentTimeMillis());
        //设置背景
        if (state == 1) {
            setBackgroundResource(R.drawable.reward_state_ing);
            String gt = getResources().getString(R.string.reward_bounty, "" + this.bounty);
            SpannableString content = new SpannableString(gt);
            // The first four characters are white and the rest is the highlight color; the
            // formatted string needs at least four characters or setSpan throws.
            content.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFEB00")), 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setTextSize(18);
            titleView.setText(content);
            if (showRule) {
                ruleView.setVisibility(VISIBLE);
                Drawable icon = getResources().getDrawable(R.drawable.reward_detail_rule);
                ruleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                // Icon padding is converted from dp, while the top margin of 10 below is in raw
                // pixels.
                ruleView.setCompoundDrawablePadding(DeviceUtils.dipToPX(getContext(), 4));

                ruleView.setTextSize(11);
                LayoutParams lp = (LayoutParams) ruleView.getLayoutParams();
                lp.setMargins(0, 10, 0, 0);
                ruleView.setLayoutParams(lp);

                ruleView.setTextColor(getResources().getColor(R.color.white));
                ruleView.setText(getResources().getString(R.string.reward_rule));

            }
            // Only a joined user gets a live countdown; otherwise, or when a timer already exists,
            // the remaining time is drawn once from leftSeconds.
            if (joined && timer == null) {
                // leftSeconds converted to milliseconds, with a tick every second.
                timer = new RewardCountDownTimer(leftSeconds * 1000, 1000);
                timer.start();
            } else {
                setLeftTime(leftSeconds);
            }

        } else if (state == 2 || state == 4 || state == 5 || state == 6) {
            showEndedState();
        } else {
            // Failed look: grey text on the closed background. With showFailedError the bounty is
            // the title and the rule line shows; otherwise a failed title with the bounty in the
            // subtitle.
            setBackgroundResource(R.drawable.reward_state_close);
            titleView.setTextColor(getResources().getColor(R.color.color_97979C));
            titleView.setTextSize(18);
            if (showFailedError) {
                titleView.setText(getResources().getString(R.string.reward_bounty, "" + this.bounty));
                subtitleView.setTextSize(12);
                subtitleView.setText(R.string.reward_activity_failed_err);
                subtitleView.setTextColor(getResources().getColor(R.color.color_97979C));

                ruleView.setVisibility(VISIBLE);

                LayoutParams lp = (LayoutParams) ruleView.getLayoutParams();
                lp.setMargins(0, 10, 0, 0);
                ruleView.setTextSize(11);
                ruleView.setTextColor(getResources().getColor(R.color.color_97979C));
                ruleView.setText(getResources().getString(R.string.reward_rule));
            } else {
                titleView.setText(R.string.reward_activity_failed);
                subtitleView.setText(getResources().getString(R.string.reward_bounty_end, "" + this.bounty));
                subtitleView.setTextColor(getResources().getColor(R.color.color_97979C));
                subtitleView.setTextSize(12);
            }

        }
    }

    /**
     * Opens the reward rule page through FeedUtils.openTarget when the rule line is tapped;
     * attached in the two-argument constructor.
     */
    private OnClickListener ruleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FeedUtils.openTarget(getContext(), "http://n.videoapp.example/rewardRule", false);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so it no longer updates views after detach; the field still holds
        // the cancelled timer.
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    private class RewardCountDownTimer extends CountDownTimer {

        public RewardCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, truncated: 4500 ms remaining shows as 4.
            setLeftTime(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Switches to the ended look before notifying the listener.
            showEndedState();
            if (onTimeEndListener != null) {
                onTimeEndListener.onTimeEnd();
            }
            cancel();
        }


    }

    /**
     * Splits the seconds into days, hours, minutes and seconds and rebuilds the subtitle
     * "还剩…天…小时…分…秒" with the numbers in highlight spans. Example: 90061 gives 1 day (90061/86400),
     * 1 hour (25 - 24), 1 minute (1501 - 1440 - 60) and 1 second (90061 - 86400 - 3600 - 60).
     */
    private void setLeftTime(long leftSeconds) {
        try {
            // clear also drops the spans from the previous tick, so the same span objects can be
            // attached again.
            leftTimeText.clear();
            long leftDay = leftSeconds / (24 * 3600);
            long leftHour = leftSeconds / (3600) - 24 * leftDay;
            long leftMinute = leftSeconds / 60 - 24 * leftDay * 60 - leftHour * 60;
            long leftSecond = leftSeconds - 24 * leftDay * 60 * 60 - leftHour * 60 * 60 - leftMinute * 60;
            int leftDayLength = String.valueOf(leftDay).length();
            int leftHourLength = String.valueOf(leftHour).length();
            int leftMinuteLength = String.valueOf(leftMinute).length();
            int leftSecondLengnth = String.valueOf(leftSecond).length();
            // index is the length appended so far; in each setSpan call the start argument reads
            // index before the index += n in the end argument moves it, so each span covers
            // exactly the piece just appended.
            int index = 0;
            leftTimeText.append("还剩").setSpan(labelSpans.get(0), index, index += 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Logger.e("RewardStateView", "" + leftDay + "天" + leftHour + "小时" + leftMinute + "分" + leftSecond + "秒");
            leftTimeText.append("" + leftDay).setSpan(numberSpans.get(0), index, index += leftDayLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("天").setSpan(labelSpans.get(1), index, index += 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("" + leftHour).setSpan(numberSpans.get(1), index, index += leftHourLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("小时").setSpan(labelSpans.get(2), index, index += 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("" + leftMinute).setSpan(numberSpans.get(2), index, index += leftMinuteLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("分").setSpan(labelSpans.get(3), index, index += 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("" + leftSecond).setSpan(numberSpans.get(3), index, index += leftSecondLengnth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("秒").setSpan(labelSpans.get(4), index, index += 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setTextSize(12);
            subtitleView.setText(leftTimeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ended look shared by setData and the timer's onFinish: the ongoing background, a white end
     * title, and a bounty subtitle colored like the state-1 title.
     */
    private void showEndedState() {
        setBackgroundResource(R.drawable.reward_state_ing);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(R.string.reward_activity_end);
        titleView.setTextSize(18);
        subtitleView.setTextSize(12);
        String bg = getResources().getString(R.string.reward_bounty_end, "" + bounty);
        SpannableString content = new SpannableString(bg);
        content.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFEB00")), 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleView.setText(content);
    }
}
