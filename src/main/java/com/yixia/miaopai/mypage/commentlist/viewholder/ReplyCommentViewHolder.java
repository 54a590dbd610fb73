/*
 * Renders one reply (FeedComment) with avatar, name, relative time, like count and content.
 * initView looks up the views, wires the like and avatar taps to the CommentActionListener, and
 * builds a formatter chain in which the emoji formatter hands off to an @-user span processor.
 * bindComment gives that processor the replied-to user's suid and nick before formatting the
 * content, so the mention becomes a tappable span that opens that user's page. initView must have
 * run before bindComment, since the formatter and processor are created there.
 */
package com.yixia.miaopai.mypage.commentlist.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.utils.DateUtil;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.feed.base.AtUserBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.comment.ClickFallbackLinkMovementMethod;
import com.yixia.videoeditor.comment.span.AtUserSpanProcessor;
import com.yixia.videoeditor.comment.span.EmojiFormatter;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentViewHolder extends ItemHolder {

    CommentActionListener actionListener;

    public ReplyCommentViewHolder(ViewGroup parent, CommentActionListener actionListener) {
        super(parent, R.layout.feed_item_reply_comment);
        this.actionListener = actionListener;
    }

    @Override
    public void bindData(Object itemData) {
        // The cast means this holder may only receive FeedComment items.
        FeedComment comment = (FeedComment) itemData;
        bindComment(comment);
    }

    private TextView userNameText;
    private TextView timeText;
    private TextView likeCountText;
    private TextView contentText;
    private TextView sendingDescText;
    private MpImageView avatarView;
    private View errorView;
    private LinearLayout descLayout;
    private ImageView sendErrorIcon;
    private ImageView likeIcon;
    private View markLayout;
    private EmojiFormatter textFormatter;
    private AtUserSpanProcessor atUserHelper;

    @Override
    protected void initView() {
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        timeText = (TextView) findViewById(R.id.tv_time_desc);
        likeCountText = (TextView) findViewById(R.id.tv_mark);
        likeIcon = (ImageView)findViewById(R.id.img_mark);
        contentText = (TextView) findViewById(R.id.tv_content);
        avatarView = (MpImageView) findViewById(R.id.icon);
        sendingDescText = (TextView) findViewById(R.id.mTvSendingDesc);
        descLayout = (LinearLayout) findViewById(R.id.ll_comment_desc);
        sendErrorIcon = (ImageView) findViewById(R.id.iv_send_error);
        likeIcon = (ImageView) findViewById(R.id.img_mark);
        errorView = findViewById(R.id.ll_error);
        markLayout = findViewById(R.id.ll_mark);
        // The reply-description and sending-status texts are hidden for every reply shown by this
        // holder.
        findViewById(R.id.tv_reply_desc).setVisibility(View.GONE);
        sendingDescText.setVisibility(View.GONE);
        markLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read at click time, so a recycled holder acts on the comment it
                // currently shows. A liked value of 1 leads to unlike and any other value to like.
                FeedComment comment = (FeedComment) getItemData();
                if (comment != null && actionListener != null) {
                    if (comment.getLiked() == 1) {
                        actionListener.onUnlike(comment.getScmt_id());
                    } else {
                        actionListener.onLike(comment.getScmt_id());
                    }
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    FeedComment comment = (FeedComment) getItemData();
                    if (comment != null) {
                        actionListener.onUserClick(comment.getSuid());
                    }
                }
            }
        });
        // Mentions are drawn in the color "#5495FF"; a tap routes only when the mentioned user has
        // a non-empty suid.
        atUserHelper = new AtUserSpanProcessor(getContext(), "#5495FF", new FeedUtils.OnAtUserClickListener() {
            @Override
            public void onAtUserClick(Context v, AtUserBean bean) {
                if (!StringUtils.isEmpty(bean.getSuid())) {
                    new YxRouter().createRouterService(v, FragmentMypageRouter.class).startMyPageActiviy(bean.getSuid());
                }
            }
        });
        // The formatter receives the content text's line height, and the @ processor is chained
        // after it, so a single format call applies both steps.
        textFormatter = new EmojiFormatter(getContext(), contentText.getLineHeight());
        textFormatter.setNextProcessor(atUserHelper);
    }



    public void bindComment(FeedComment comment) {
        timeText.setText(DateUtil.getTimeDiff(comment.getCreated_at()));
        // The avatar is only loaded when the URL is non-empty, requested at 20dp by 20dp converted
        // to pixels; otherwise the previous image stays.
        if (StringUtils.isNotEmpty(comment.getFrom_user().getAvatar())) {
            PhotoUtils.setImage(avatarView, Uri.parse(comment.getFrom_user().getAvatar()),
                    DeviceUtils.dipToPX(getContext(), 20.0F), DeviceUtils.dipToPX(getContext(), 20.0F));
        }

        // 被回复用户的 @ 处理
        List<String> uids = new ArrayList<>();
        // The replied-to user's suid and nick are handed to the @ processor before formatting so
        // it can turn the mention into a span.
        uids.add(comment.getTo_user().getSuid());
        atUserHelper.addUids(uids);
        List<String> nicks = new ArrayList<>();
        nicks.add(comment.getTo_user().getNick());
        atUserHelper.addNicks(nicks);
        SpannableString content = new SpannableString(comment.getContent());
        // The cast requires the formatter chain to return a SpannableString.
        SpannableString contentTemp = (SpannableString) textFormatter.format(content);
        contentText.setText(contentTemp);
        // This movement method makes the spans respond to taps, and it is given the row view as
        // its fallback target.
        contentText.setMovementMethod(new ClickFallbackLinkMovementMethod((ViewGroup) itemView));
        userNameText.setText(comment.getFrom_user().getNick());
        int likeNum = comment.getLiked_count();
        // A zero count shows empty text rather than "0"; otherwise DeviceUtils.formatNum formats
        // the decimal string.
        likeCountText.setText(likeNum == 0 ? "" : DeviceUtils.formatNum(likeNum + ""));
        updateLikeState(comment.getLiked() == 1);
    }

    /**
     * Switches the like icon and count color between the liked and not-liked drawables and colors.
     */
    private void updateLikeState(boolean like) {
        if (like) {
            likeIcon.setImageResource(R.drawable.ah_feed_liked_p);
            likeCountText.setTextColor(getContext().getResources().getColor(R.color.color_fc5a7d));
        } else {
            likeIcon.setImageResource(R.drawable.ah_feed_liked_n);
            likeCountText.setTextColor(getContext().getResources().getColor(R.color.color_23232b));
        }
    }
}
