/*
 * Builds one row for each string in the report-reasons array resource and submits the tapped
 * reason. Null ids become empty strings, so the request never carries null. submit enqueues the
 * ReportApi call and dismisses at once; the result arrives later and only shows a success or
 * failure toast, so the dialog never waits on the network. onCreate pins the window to the bottom
 * at full width.
 */
package com.yixia.video.videoeditor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.video.videoeditor.uilibs.R;
import com.yixia.widget.toast.ToastUtils;

/**
 * 举报弹窗：列出举报理由，点一条即提交并关闭。
 * scmtId 为空时举报帖子 smid，否则举报该帖子下的评论。
 */
public class ReportDialog extends Dialog {
    private final String smid;
    private final String scmtId;

    public ReportDialog(Context context, String smid, String scmtId) {
        super(context, R.style.ActionSheetDialog);
        this.smid = smid == null ? "" : smid;
        this.scmtId = scmtId == null ? "" : scmtId;
        View contentView = LayoutInflater.from(context).inflate(R.layout.mpuilibs_dialog_report, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        LinearLayout reasonContainer = (LinearLayout) contentView.findViewById(R.id.report_reason_container);
        String[] reasons = context.getResources().getStringArray(R.array.mpuilibs_report_reasons);
        for (final String reason : reasons) {
            // Inflated against the container with attach set to false, so the row gets
            // LinearLayout params and is then added explicitly.
            TextView reasonView = (TextView) LayoutInflater.from(context).inflate(R.layout.mpuilibs_item_report_reason, reasonContainer, false);
            reasonView.setText(reason);
            reasonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own reason string; the text shown is exactly what is
                    // sent.
                    submit(reason);
                }
            });
            reasonContainer.addView(reasonView);
        }
        contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void submit(String reason) {
        NetServiceFactory.getInstance().create(ReportApi.class).report(smid, scmtId, reason)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String result) throws Exception {
                        // Runs after the dialog is dismissed; the toast text comes from the
                        // dialog's context.
                        ToastUtils.showToast(getContext().getString(R.string.mpuilibs_report_success));
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        ToastUtils.showToast(getContext().getString(R.string.mpuilibs_report_failed));
                    }
                });
        // Dismisses without waiting for the response, so a second tap cannot send a second report
        // from this dialog.
        dismiss();
    }
}
