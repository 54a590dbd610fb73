/*
 * Copies a share's link URL to the clipboard when the copy-link entry is clicked and shows a
 * success or failure toast. init must be called first, because copyLink needs both the context and
 * the share info.
 */
package com.yixia.sharemenu;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.example.mp_business.R;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.share.POShare;
import com.yixia.widget.toast.ToastUtils;

public class CopyLinkListener implements View.OnClickListener{

	private POShare shareInfo;
	private Context context;
    public void init(Context context, POShare shareInfo){
        this.context=context;
        this.shareInfo=shareInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // report, relation and dislike entries are not handled here
        if (id != R.id.report_video && id != R.id.relation_user && id != R.id.not_like) {
            if (id == R.id.copy_url) {
                copyLink();
            } else if (id == R.id.qrcode) {
            }
        }
    }
    
    public void copyLink() {
		// A missing share or an empty link shows the failure toast and leaves the clipboard
		// untouched.
		if (shareInfo == null
				|| !StringUtils.isNotEmpty(shareInfo.getLink_url())) {
			ToastUtils.showToast(R.string.common_copy_faile);
			return;
		}

		String url = shareInfo.getLink_url();

		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		cmb.setText(url);

		ToastUtils.showToast(R.string.common_copy_success);
	}
}
