/*
 * Shows the card for an upload in progress: the cover image plus one of four sets of visible
 * views, chosen from bean.upType. Full binds and payload binds both run through bindUpload, which
 * loads the cover and then switches state. The close and retry buttons pass the bound bean to the
 * fragment given to setCallback, and act only when that fragment is a HomeRecommendFragment.
 * getUpId and getUploadBean give back what is bound.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.bridge.record.HomeUpLoadBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.home.ui.HomeRecommendFragment;

import java.util.List;

public class UploadItemHolder<T extends HomeUpLoadBean> extends ItemHolder {
    private MpImageView coverImage;
    private ImageView retryButton;
    private ImageView closeButton;
    private TextView uploadText;
    private TextView successText;
    private TextView loadingText;
    private ProgressBar progressBar;
    private ProgressBar loadingBar;
    /**
     * Null until setCallback runs; while it is null, the instanceof checks fail and both buttons
     * do nothing.
     */
    private BaseFeedMainFragment callback;

    public UploadItemHolder(ViewGroup parent) {
        super(parent, R.layout.feed_item_up_load_layout);
    }

    @Override
    public void bindData(Object data) {
        bindUpload((HomeUpLoadBean) data);
    }

    @Override
    public void bindData(Object data, List list) {
        bindUploadPayload((HomeUpLoadBean) data, list);
    }

    @Override
    protected void initView() {
        coverImage = (MpImageView) findViewById(R.id.feed_item_up_load_icon);
        uploadText = (TextView) findViewById(R.id.feed_item_up_load_tv);
        loadingText = (TextView) findViewById(R.id.feed_item_up_loading_tv);
        successText = (TextView) findViewById(R.id.feed_item_up_load_success_tv);
        closeButton = (ImageView) findViewById(R.id.feed_item_up_load_close_iv);
        retryButton = (ImageView) findViewById(R.id.feed_item_up_load_again_iv);
        progressBar = (ProgressBar) findViewById(R.id.feed_item_up_load_progres_bar);
        loadingBar = (ProgressBar) findViewById(R.id.feed_item_up_load_loading_bar);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read at click time, so the button acts on whatever the holder is
                // currently bound to.
                HomeUpLoadBean bean = (HomeUpLoadBean) getItemData();
                if (callback instanceof HomeRecommendFragment) {
                    ((HomeRecommendFragment) callback).deleteUpload(bean);
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeUpLoadBean bean = (HomeUpLoadBean) getItemData();
                if (callback instanceof HomeRecommendFragment) {
                    ((HomeRecommendFragment) callback).retryUpload(bean);
                }
            }
        });
        // A new holder starts in the loading state, so it shows a spinner before its first bind.
        showLoadingState();
    }

    /**
     * Stores the fragment that the close and retry clicks forward to.
     */
    public void setCallback(BaseFeedMainFragment callback, HomeUpLoadBean bean) {
        this.callback = callback;
    }

    public void bindUpload(HomeUpLoadBean bean) {
        if (bean != null) {
            // The cover comes from bean.upIcon turned into a file URI and is loaded at 72 by 72.
            String fileUri = PhotoUtils.getFileUri(bean.upIcon);
            PhotoUtils.setImage(coverImage, fileUri, 72, 72, 2);
            // upType 0 shows loading, 1 shows progress, 2 shows success and 3 shows retry; any
            // other value falls back to loading. A null bean leaves every view as it was.
            if (bean.upType == 0) {
                showLoadingState();
            } else if (bean.upType == 1) {
                showProgressState(bean);
            } else if (bean.upType == 2) {
                showSuccessState();
            } else if (bean.upType == 3) {
                showRetryState();
            } else {
                showLoadingState();
            }
        }
    }

    /**
     * Payloads are not read: a partial update rebinds everything from the bean, the same as a full
     * bind.
     */
    public void bindUploadPayload(HomeUpLoadBean bean, List<Object> payloads) {
        bindUpload(bean);
    }

    /**
     * Indeterminate spinner with the loading text; the determinate bar and every button stay
     * hidden.
     */
    public void showLoadingState() {
        coverImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        uploadText.setVisibility(View.GONE);
        successText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * The determinate bar takes bean.upProgres and the loading text stays shown; this state is
     * reapplied on every bind, so each progress update reaches the bar.
     */
    public void showProgressState(HomeUpLoadBean bean) {
        coverImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        uploadText.setVisibility(View.GONE);
        successText.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        progressBar.setProgress(bean.upProgres);
    }

    /**
     * Returns early when the spinner is already gone and the success text already shows, so
     * repeated binds at upType 2 change nothing.
     */
    public void showSuccessState() {
        if (loadingBar.getVisibility() == View.GONE && successText.getVisibility() == View.VISIBLE) {
            return;
        }
        coverImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        uploadText.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        successText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Returns early when the retry button already shows and the success text is hidden; otherwise
     * it shows the retry and close buttons with the upload text.
     */
    public void showRetryState() {
        if (retryButton.getVisibility() == View.VISIBLE && successText.getVisibility() == View.GONE) {
            return;
        }
        coverImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        uploadText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        successText.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Returns an empty string when nothing is bound.
     */
    public String getUpId() {
        HomeUpLoadBean bean = (HomeUpLoadBean) getItemData();
        if (bean != null) {
            return bean.upId;
        }
        return "";
    }

    public HomeUpLoadBean getUploadBean() {
        return (HomeUpLoadBean) getItemData();
    }
}
