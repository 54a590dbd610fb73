/*
 * Shows a discovery banner carousel in a feed header. bindBanner keeps the bean, passes the
 * non-empty image urls to the XBanner and records which list entry each slide came from. The
 * adapter loads each slide's url into its image view, and the click listener maps the slide
 * position back through bannerIndexes to the list entry, whose url it opens and reports.
 * hideBanner and showBanner switch the header between 1 px and 133 dp high.
 */
package com.yixia.videoeditor.home.feed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.discovery.DiscoveryBannerBean;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.UrlJumpUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.view.xbanner.XBanner;
import com.yixia.video.videoeditor.view.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class FeedBannerHolder extends ItemHolder {

    public ViewGroup holderLayout;
    private XBanner banner;
    private BaseFragment fragment;
    private DiscoveryBannerBean bannerBean;
    /**
     * Entry i is the bannerBean.list index of slide i; each bindBanner call rebuilds it.
     */
    private List<Integer> bannerIndexes = new ArrayList<>();

    @Override
    public void bindData(Object data) {
        bindBanner((DiscoveryBannerBean) data);
    }

    public FeedBannerHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.layout_feed_header_banner);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void initView() {
        holderLayout = (ViewGroup) findViewById(R.id.holder_layout);
        banner = (XBanner) findViewById(R.id.xbanner);
        banner.setPageTransformer(Transformer.Default);
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, int position) {
                // The click is handled only when the entry shown at the position is inside
                // bannerBean.list and that entry has a non-empty url.
                if (position < 0 || position >= bannerIndexes.size()) {
                    return;
                }
                // Example: list entries 0 to 3 where entry 1 has no image give the slides [0, 2,
                // 3], so tapping slide 1 opens list entry 2.
                int index = bannerIndexes.get(position);
                if(bannerBean !=null && bannerBean.list !=null && bannerBean.list.size()>index&&bannerBean.list.get(index)!=null && StringUtils.isNotEmpty(bannerBean.list.get(index).url)){
                    openUrl(bannerBean.list.get(index).url,false);
                    if(StringUtils.isNotEmpty(bannerBean.list.get(index).activity_name)){
                        // The report uses the slide position, not the list index, together with
                        // the activity name or, when that is empty, the url.
                        DeliverStatistics.getInstance().reportClickBanner(position,bannerBean.list.get(index).activity_name);
                    }else {
                        DeliverStatistics.getInstance().reportClickBanner(position,bannerBean.list.get(index).url);
                    }
                }

            }
        });
        //加载广告图片
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // model is one of the image url strings given to setData; each slide is requested
                // at 375 by 120 dp, converted to pixels.
                PhotoUtils.setImage((MpImageView) view.findViewById(R.id.imageview), Uri.parse((String) model),
                        ConvertToUtils.dp2Px(375), ConvertToUtils.dp2Px(120), 0);
            }
        });
    }

    public void bindBanner(DiscoveryBannerBean data) {
        this.bannerBean = data;
        bannerIndexes = new ArrayList<>();
        List<String> bannerList = new ArrayList<>();
        // With a null or empty list, setData is not called, so the banner keeps its old slides
        // while bannerIndexes is already empty and every click returns early.
        if (data != null && data.list != null && data.list.size() > 0) {
            for (int i = 0; i < data.list.size(); i++) {
                if(data.list.get(i) !=null && StringUtils.isNotEmpty(data.list.get(i).image)){
                    bannerList.add(data.list.get(i).image);
                    bannerIndexes.add(i);
                }

            }
            banner.setData(R.layout.xbanner_item_image, bannerList, null);
        }

    }

    public void hideBanner() {
        if (holderLayout != null) {
            // The header is set to 1 px rather than 133 dp, and requestLayout applies the changed
            // layout params.
            holderLayout.getLayoutParams().height = 1;
            holderLayout.requestLayout();
        }
    }

    public void showBanner() {
        if (holderLayout != null) {
            holderLayout.getLayoutParams().height = ConvertToUtils.dp2Px(133);
            holderLayout.requestLayout();
        }
    }


    /**
     * Opens the url through UrlJumpUtils.openInnerUrl only when a context is available; the banner
     * click listener passes false.
     */
    public void openUrl(String url,boolean isJsKptj) {
        if (getContext() != null) {
            if (isJsKptj) {
                UrlJumpUtils.openInnerUrl(getContext(), url);
            } else {
                UrlJumpUtils.openInnerUrl(getContext(), url);
            }
        }

    }

}
