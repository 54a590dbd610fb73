/*
 * Binds one recommended-video row from a FeedBean. The cover image and play count come from the
 * first metadata entry, the author nick from the user, and the title from the description. The
 * row's view group carries the FeedBean as its tag, so one shared click listener can tell which
 * video was tapped. Each part is skipped when its view or source data is absent.
 */
package com.yixia.miaopai.detial.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

public class RelevantVideoHolder extends ItemHolder {

    /**
     * Clickable root of the row; its tag holds the bound FeedBean.
     */
    private ViewGroup relevantItemGroup;

    private MpImageView coverImage;
    private TextView titleView;
    private TextView nameView;
    private TextView playCountView;

    public View.OnClickListener onItemClickListener;

    public RelevantVideoHolder(View relevantItemGroup) {
        super((ViewGroup) (relevantItemGroup), R.layout.mp_detail_relevant_item_layout);
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView() {
        relevantItemGroup = (ViewGroup) findViewById(R.id.relevant_item_group_layout);
        coverImage = (MpImageView) findViewById(R.id.mp_relevant_video_icon);
        titleView = (TextView) findViewById(R.id.mp_relevant_video_title);
        nameView = (TextView) findViewById(R.id.mp_relevant_video_name);
        playCountView = (TextView) findViewById(R.id.mp_relevant_video_play_count);

    }

    public void bindFeed(FeedBean feedBean) {
        // The tag is set even when feedBean is null, which replaces a recycled row's earlier tag.
        // The listener is only set when one was supplied.
        if (onItemClickListener != null) {
            relevantItemGroup.setOnClickListener(onItemClickListener);
        }
        relevantItemGroup.setTag(feedBean);

        if (feedBean != null) {
            loadCover(feedBean);
            showNick(feedBean);
            showTitle(feedBean);
            showPlayCount(feedBean);
        }
    }

    //显示封面
    public void loadCover(FeedBean feedBean) {
        // The cover loads at 96 by 66 dp converted to pixels. With no metadata or an empty
        // picture, the recycled image is left as it was.
        if (coverImage != null && feedBean.getMeta_data() != null && feedBean.getMeta_data().size() > 0) {
            MetaDataBean metaDataBean = feedBean.getMeta_data().get(0);
            if (metaDataBean != null && StringUtils.isNotEmpty(metaDataBean.getPics().getPic())) {
                PhotoUtils.setImage(coverImage, metaDataBean.getPics().getPic(), ConvertToUtils.dp2Px(96), ConvertToUtils.dp2Px(66));
            }
        }
    }

    //显示名字
    public void showNick(FeedBean feedBean) {
        // Without a nick, the text view keeps whatever text it showed before.
        if (nameView != null && feedBean.getUser() != null && StringUtils.isNotEmpty(feedBean.getUser().getNick())) {
            nameView.setText(feedBean.getUser().getNick());
        }
    }

    //显示标题
    public void showTitle(FeedBean feedBean) {
        if (titleView != null) {
            // Unlike the nick, an empty description clears the text, so a recycled row shows no
            // earlier title.
            if (StringUtils.isNotEmpty(feedBean.getDescription())) {
                titleView.setText(feedBean.getDescription());
            } else {
                titleView.setText("");
            }
        }
    }

    //显示播放次数
    public void showPlayCount(FeedBean feedBean) {
        if (playCountView != null && feedBean.getMeta_data() != null && feedBean.getMeta_data().size() > 0) {
            MetaDataBean metaDataBean = feedBean.getMeta_data().get(0);
            if (metaDataBean != null) {
                // The count is turned into a string, formatted by DeviceUtils.formatNum and
                // followed by a fixed suffix.
                int plays = metaDataBean.getViews_count();
                playCountView.setText(DeviceUtils.formatNum(plays + "") + "次观看");
            }
        }
    }

    @Override
    public void bindData(Object value) {
        bindFeed((FeedBean) value);
    }
}
