/*
 * Collects a feedback comment and phone number and sends them in two network steps. Upload checks
 * that the comment is not empty, then calls submitFeedback with a prefixed
 * "comment|phone|deviceId" string and the package name. If the reply is JSON with a "url" key,
 * sendFeedbackRequest posts the same text to that url; when that completes, a toast is shown and
 * the screen pops. A loading dialog appears when the first call starts and is dismissed on the
 * failure, cancel and completion paths. uploadCall always refers to the most recent step, which
 * onDestroyView cancels.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.DeviceConfig;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.view.dialog.CommonDialog;
import com.yixia.videoeditor.user.setting.ui.feedback.FeedbackApi;
import com.yixia.widget.toast.ToastUtils;

import org.json.JSONObject;

public class UploadRequestFragment extends TitleBarFragment implements View.OnClickListener {

    /**
     * Created in showLoading when the first request starts; null before that. Every callback
     * dismisses it.
     */
    CommonDialog loadingDialog = null;
    private EditText commentEdit, phoneEdit;
    private ImageView backButton;
    private TextView uploadButton;
    /**
     * Replaced by sendFeedbackRequest, so the cancel in onDestroyView reaches whichever step is in
     * flight.
     */
    private Call<String> uploadCall;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_request;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.fragment_upload_request_header_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commentEdit = (EditText) view.findViewById(R.id.request_comment);
        phoneEdit = (EditText) view.findViewById(R.id.request_phone);
        backButton = (ImageView) view.findViewById(R.id.mp_request_header_back);
        uploadButton = (TextView) view.findViewById(R.id.mp_request_header_upload);
        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header's back icon pops the screen; its upload text starts submission.
        if (v.getId() == R.id.mp_request_header_back) {
            pop();

        } else if (v.getId() == R.id.mp_request_header_upload) {
            submitRequest();
        }
    }

    public void showLoading() {
        // Builds a new dim-background dialog on each call and stores it in loadingDialog, where
        // the callbacks find it.
        loadingDialog = new CommonDialog(getContext(), R.style.DimEnabledDialog, R.layout.fragment_friend_uploaduser).create();

        final ImageView loadingIcon = (ImageView) loadingDialog.getContentView().findViewById(com.yixia.video.videoeditor.uilibs.R.id.iv_loading);
        // Spins the icon from 0 to 359 degrees once per second, restarting indefinitely.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 359f);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.start();
        // Cancels the endless animator when the icon leaves the window, so it does not keep
        // running after the dialog closes.
        loadingIcon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objectAnimator.cancel();
            }
        });

        loadingDialog.show();
    }

    public void submitRequest() {
        String requestCommentStr = commentEdit.getText().toString();
        String phoneStr = phoneEdit.getText().toString();

        // An empty comment shows a toast and sends nothing; the phone may be empty.
        if (StringUtils.isNotEmpty(requestCommentStr)) {
            postFeedback(requestCommentStr, phoneStr);
        } else {
            ToastUtils.showToast("建议为空");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }


    public void postFeedback(String msg, final String phone) {
        try {
            // Without a context nothing is sent. Any exception in this block is swallowed, so no
            // dialog appears and no message is shown.
            if (getContext() != null) {
                String deviceId = ConnectionUtils.getDeviceId(getContext());
                final String uploadStr;
                // submitRequest already rejects an empty comment, so this branch is reached only
                // by direct callers. For example, msg "slow" with an empty phone gives "slow||"
                // followed by the device id.
                if (StringUtils.isEmpty(msg)) {
                    uploadStr = "|" + phone + "|" + deviceId;

                } else {
                    uploadStr = msg + "|" + phone + "|" + deviceId;
                }
                final String packageName = getContext().getPackageName();
                String uploadFeedbackBack;
                // The prefix depends on the DeviceConfig "isSchool" flag, which defaults to false.
                if (DeviceConfig.getBoolean("isSchool", false)) {
                    uploadFeedbackBack = "Android校园版" + uploadStr;
                } else {
                    uploadFeedbackBack = "Android社会版" + uploadStr;
                }
                Logger.e("UploadRequest", "上报内容 = " + uploadFeedbackBack + "  \n包名 = " + packageName);
                uploadCall = NetServiceFactory.getInstance()
                        .create(FeedbackApi.class)
                        .submitFeedback(uploadFeedbackBack, packageName);

                // Captures the prefixed text so the second step sends exactly the payload the
                // first step sent.
                final String finalUploadStr = uploadFeedbackBack;
                uploadCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String s) throws Exception {
                        try {
                            if (StringUtils.isNotEmpty(s)) {
                                // The second step runs only for a reply containing "url". A reply
                                // without that key, or one that fails to parse, dismisses the
                                // dialog and stops.
                                JSONObject json = new JSONObject(s);
                                if (json != null && json.has("url")) {
                                    String baseUrl = json.optString("url");
                                    sendFeedbackRequest(baseUrl, finalUploadStr, packageName);
                                } else if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first step's onStart shows the dialog; the second step's does
                        // not, so the same dialog stays up across both steps.
                        showLoading();
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * 真正的请求
     */
    public void sendFeedbackRequest(String baseUrl, String uploadStr, String packageName) {
        // Overwrites uploadCall so that onDestroyView now cancels this second call.
        uploadCall = NetServiceFactory.getInstance()
                .create(FeedbackApi.class)
                .submitFeedbackToUrl(baseUrl, uploadStr, packageName);
        uploadCall.enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String s) throws Exception {
                // Any completion counts as success, whatever the body holds: dismiss, toast, then
                // leave the screen.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast("提交成功");
                pop();
            }

            @Override
            public void onFailed(Throwable e) {
                // Failure and cancel only dismiss the dialog; the user stays on the screen with
                // the input kept.
                super.onFailed(e);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

}
