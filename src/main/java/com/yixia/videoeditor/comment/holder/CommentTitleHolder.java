/*
 * Renders the head comment of a thread: avatar, verified badge, relative time, and content text
 * whose emoji, author link and mentioned users become styled spans. initView finds the views and
 * builds a three-step span chain: EmojiFormatter, then MyPageLinkSpanProcessor, then
 * AtUserSpanProcessor. bind loads each item's author and mention lists into that chain before
 * formatting the content. Avatar taps go to the CommentActionListener as the author's suid, while
 * mention taps open that user's page through YxRouter and never touch the listener.
 */
package com.yixia.videoeditor.comment.holder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.utils.DateUtil;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.AtUserBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTitleItemData;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.comment.span.AtUserSpanProcessor;
import com.yixia.videoeditor.comment.span.EmojiFormatter;
import com.yixia.videoeditor.comment.span.MyPageLinkSpanProcessor;
import com.yixia.videoeditor.text.FeedUtils.OnAtUserClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的Holder
 */
public class CommentTitleHolder extends ItemHolder {
    public MpImageView avatar;
    private TextView contentView;
    private TextView timeView;
    private ImageView verifiedIcon;
    /**
     * Reused across binds; bind sets its keyword and user id from each item, so it always carries
     * the current item's author.
     */
    private MyPageLinkSpanProcessor atSpanHelper;
    private EmojiFormatter linkSpanHelper;
    private AtUserSpanProcessor atSpan;

    @Override
    public void bindData(Object itemData) {
        bind((FeedCommentTitleItemData) itemData);
    }

    private CommentActionListener listener;

    /**
     * Returns this so it can be chained after the constructor; until it is called, avatar taps do
     * nothing.
     */
    public CommentTitleHolder setListener(CommentActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommentTitleHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.feed_item_comment_title);

    }

    @Override
    public void initListener() {
        this.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    FeedCommentTitleItemData itemData = (FeedCommentTitleItemData) getItemData();
                    String suid = itemData.getSuid();
                    // An empty suid is skipped, so no user click is reported for an item without
                    // an author id.
                    if (!StringUtils.isEmpty(suid)) {
                        listener.onUserClick(suid);
                    }
                }
            }
        });
    }


    @Override
    protected void initView() {
        avatar = (MpImageView) findViewById(R.id.icon);
        contentView = (TextView) findViewById(R.id.comment_content);
        timeView = (TextView) findViewById(R.id.tv_time_desc);
        verifiedIcon = (ImageView) findViewById(R.id.v);
        atSpanHelper = new MyPageLinkSpanProcessor(getContext());
        atSpan = new AtUserSpanProcessor(getContext(), "#5495FF", new OnAtUserClickListener() {
            @Override
            public void onAtUserClick(Context context, AtUserBean atUserBean) {
                if (!StringUtils.isEmpty(atUserBean.getSuid())) {
                    YxRouter rounter = new YxRouter();
                    FragmentMypageRouter service = rounter.createRouterService(context, FragmentMypageRouter.class);
                    service.startMyPageActiviy(atUserBean.getSuid());
                }
            }
        });
        // format is only ever called on linkSpanHelper; the two setNextProcessor calls link the
        // other two processors behind it, so a processor left out of this wiring would not take
        // part in formatting.
        linkSpanHelper = new EmojiFormatter(getContext(), contentView.getLineHeight());
        linkSpanHelper.setNextProcessor(atSpanHelper);
        atSpanHelper.setNextProcessor(atSpan);
    }

    public void bind(FeedCommentTitleItemData data) {

        // Only a non-empty icon is loaded, at 30dp square converted to pixels; with an empty icon,
        // bind leaves the avatar showing whatever image it already had.
        if (StringUtils.isNotEmpty(data.icon)) {
            PhotoUtils.setImage(avatar, Uri.parse(data.icon == null ? "" : data.icon)
                    , DeviceUtils.dipToPX(this.getContext(), 30.0F), DeviceUtils.dipToPX(this.getContext(), 30.0F));
        }
        this.atSpanHelper.setKeyword(data.getNick());
        // userID
        this.atSpanHelper.setUserId(data.getSuid());
        // Fresh copies of toUserIds and toUserNicks are passed, so atSpan is not handed the item's
        // own lists.
        List<String> nickList = new ArrayList<>();
        List<String> uidList = new ArrayList<>();
        uidList.addAll(data.toUserIds);
        this.atSpan.addUids(uidList);
        nickList.addAll(data.toUserNicks);
        this.atSpan.addNicks(nickList);

        VerifiedIconUtils.setVerifiedIcon(verifiedIcon, data.getV());
        String timeDiff = DateUtil.getTimeDiff(data.getCreateTime());
        // The content is wrapped in a SpannableString so processors can attach spans; the cast
        // assumes format returns that same type.
        SpannableString spannable = new SpannableString(data.getContent());
        SpannableString format = (SpannableString) linkSpanHelper.format(spannable);
        contentView.setText(format);
        // LinkMovementMethod lets clickable spans in the content receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        timeView.setText(timeDiff);
    }

}
