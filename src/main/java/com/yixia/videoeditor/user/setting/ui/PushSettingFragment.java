/*
 * Shows the push-notification settings screen and keeps it in step with the server. onViewCreated
 * builds the UserApi client, finds the twelve checkboxes, then asks the server for the current
 * config. When the reply arrives, bindSwitchListeners first copies the reply into the checkboxes
 * and then attaches a listener to each one. From then on every toggle goes to updatePushSwitch,
 * which sends the key and a 1/0 value to modifyRemind. When an "im" change succeeds, the new value
 * is also passed to imService.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.bridge.context.ContextFlagSetter;
import com.yixia.mpuser.R;
import com.yixia.videoeditor.chat.ChatSwitchCallback;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.po.PushSwitchBean;

/**
 * 推送设置.
 */
public class PushSettingFragment extends TitleBarFragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.mpuser_setting_message, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.setting_newMsg_title);

        // Both service fields are set here and nowhere else, so updatePushSwitch works only after
        // onViewCreated has run.
        netClient = NetServiceFactory.getInstance();
        pushService = netClient.create(UserApi.class);

        // The views must be found before the request is queued, because the completion callback
        // writes straight into these fields.
        findSwitchViews(view);
        // The switch states come only from the server; until this call completes, the checkboxes
        // show their layout defaults and no listeners are attached.
        pushService.getRemindConfig().enqueue(new ResultCallback<PushSwitchBean>() {

            @Override
            public void onFailed(Throwable e) {
                // No listeners are bound on failure, so toggling a box after a failed load sends
                // nothing to the server.
                super.onFailed(e);

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete(PushSwitchBean result) throws Exception {
                // The reply can arrive after the user has left, so the views are left alone once
                // the activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                bindSwitchListeners(result);
            }
        });
    }

    /**
     * Maps each PushSwitchBean field to its checkbox. It runs only inside bindSwitchListeners,
     * before any change listener exists, so these setChecked calls send no requests.
     */
    private void applySwitchStates(PushSwitchBean switchBean) {
        fansCheck.setChecked(switchBean.fans);
        likeCheck.setChecked(switchBean.like);
        commentCheck.setChecked(switchBean.comment);
        soundCheck.setChecked(switchBean.sounds);
        vibrateCheck.setChecked(switchBean.vibrate);
        likeCommentCheck.setChecked(switchBean.like_comment);
        videoCountLimitCheck.setChecked(switchBean.video_count_limit);
        locationFeedLimitCheck.setChecked(switchBean.location_feed_limit);
        dontDisturbCheck.setChecked(switchBean.do_not_disturb);
        imCheck.setChecked(switchBean.im);
        atCheck.setChecked(switchBean.at);
        markCheck.setChecked(switchBean.mark);
    }

    /**
     * Every field set here is read later without a null check, so each id must exist in the
     * mpuser_setting_message layout.
     */
    private void findSwitchViews(View view) {
        fansCheck = view.findViewById(R.id.message_fans);
        likeCheck = view.findViewById(R.id.message_good);
        commentCheck = view.findViewById(R.id.message_comment);
        soundCheck = view.findViewById(R.id.message_sound);
        vibrateCheck = view.findViewById(R.id.message_vibrate);
        likeCommentCheck = view.findViewById(R.id.message_like_comment);
        videoCountLimitCheck = view.findViewById(R.id.message_video_count_limit);
        locationFeedLimitCheck = view.findViewById(R.id.message_location_feed_limit);
        dontDisturbCheck = view.findViewById(R.id.message_dont_disturb);
        imCheck = view.findViewById(R.id.checkbox_im);
        markCheck = view.findViewById(R.id.message_mark);
        atCheck = view.findViewById(R.id.message_at);
    }

    /**
     * The order matters. States are applied before the listeners are attached. Attaching them
     * first would make every setChecked that changes a box fire updatePushSwitch and echo the
     * server's own values back to it.
     */
    private void bindSwitchListeners(PushSwitchBean switchBean) {
        applySwitchStates(switchBean);

        fansCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each key string is the same as the PushSwitchBean field name for that box, e.g.
                // "like_comment" pairs with switchBean.like_comment.
                updatePushSwitch("fans", isChecked);
            }

        });

        likeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("like", isChecked);
            }

        });

        commentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("comment", isChecked);
            }

        });

        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The key is the plural "sounds", matching the bean field, not the checkbox name.
                updatePushSwitch("sounds", isChecked);
            }
        });
        vibrateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("vibrate", isChecked);
            }
        });

        likeCommentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("like_comment", isChecked);
            }
        });

        videoCountLimitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("video_count_limit", isChecked);
            }
        });

        locationFeedLimitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("location_feed_limit", isChecked);
            }
        });

        dontDisturbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("do_not_disturb", isChecked);
            }
        });

        imCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("im", isChecked);
            }
        });

        atCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("at", isChecked);
            }
        });

        markCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePushSwitch("mark", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title's left button is handled; it pops this fragment off the stack.
        if (v.getId() == R.id.titleLeft) {
            pop();
        }
    }

    /**
     * This is created with the fragment and never reassigned, so it is always set when
     * updatePushSwitch reads it.
     */
    private ContextFlagSetter imService = new ChatSwitchCallback();
    public void updatePushSwitch(String key, boolean isChecked) {
        // The boolean is sent as an int, e.g. unchecking the like box sends modifyRemind("like",
        // 0). The checkbox keeps its new state whatever the server replies.
        pushService.modifyRemind(key, isChecked ? 1 : 0).enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String result) throws Exception {
                // Only the "im" switch has a local side effect, and only after the server accepts
                // the change; for "im" = true, applyFlag(context, true) is called.
                if (key.equals("im") && imService != null) {
                    imService.applyFlag(getContext(), isChecked);
                }
            }
        });

    }

    private RequestManager netClient;
    /**
     * This is the API proxy from netClient, shared by the initial config load and every later
     * modifyRemind call.
     */
    private UserApi pushService;

    private CheckBox fansCheck;
    private CheckBox likeCheck;
    private CheckBox commentCheck;
    private CheckBox soundCheck;
    private CheckBox vibrateCheck;
    private CheckBox likeCommentCheck;
    private CheckBox videoCountLimitCheck;
    private CheckBox locationFeedLimitCheck;
    private CheckBox dontDisturbCheck;
    private CheckBox imCheck;
    private CheckBox  atCheck;
    private CheckBox  markCheck;
}
