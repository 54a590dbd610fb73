/*
 * Recycler item holder for a child reply row. It binds avatar, time and like state, and renders
 * the reply text through span processors that style emoji, the replier's name and the replied-to
 * user. initView builds the processors once and links them emojiFormatter, then nameHelper, then
 * atHelper; bindReply reconfigures nameHelper and atHelper for each item before formatting. A row
 * tap opens the parent comment by parentScmtid, the avatar opens the replier, the like icon
 * toggles according to isLiked, and an @ span opens the mentioned user's page through the router.
 */
package com.yixia.videoeditor.comment.holder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.AtUserBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.comment.ClickFallbackLinkMovementMethod;
import com.yixia.videoeditor.comment.span.AtUserSpanProcessor;
import com.yixia.videoeditor.comment.span.EmojiFormatter;
import com.yixia.videoeditor.comment.span.MyPageLinkSpanProcessor;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentItemData;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyHolder extends ItemHolder {
    private TextView timeView;

    private TextView likeCountView;

    private ImageView likeIcon;

    private TextView contentView;

    private MpImageView avatarView;

    private CommentActionListener listener;

    private MyPageLinkSpanProcessor nameHelper;
    private AtUserSpanProcessor atHelper;

    private EmojiFormatter emojiFormatter;


    public ReplyHolder(View view) {
        super((ViewGroup) view, R.layout.feed_item_reply);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        timeView = (TextView) findViewById(R.id.tv_time_desc);
        likeCountView = (TextView) findViewById(R.id.tv_mark);
        likeIcon = (ImageView) findViewById(R.id.img_mark);
        contentView = (TextView) findViewById(R.id.tv_content);
        avatarView = (MpImageView) findViewById(R.id.icon);

        // The call is chosen from the bound isLiked flag; the icon itself only changes when the
        // item is rebound.
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    FeedChildCommentItemData itemData = (FeedChildCommentItemData)
                            getItemData();
                    if (itemData != null) {
                        if (itemData.isLiked()) {
                            listener.onUnlike(itemData.getScmtid());
                        } else {
                            listener.onLike(itemData.getScmtid());
                        }
                    }
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    FeedChildCommentItemData itemData = (FeedChildCommentItemData) getItemData();
                    // The parent's id is reported, not the reply's own id, so a tap on a reply
                    // opens the comment it belongs to.
                    listener.onItemClick(itemData.getParentScmtid());
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    FeedChildCommentItemData itemData = (FeedChildCommentItemData) getItemData();
                    listener.onUserClick(itemData.getSuid());
                }
            }
        });

        nameHelper = new MyPageLinkSpanProcessor(getContext());

        atHelper = new AtUserSpanProcessor(getContext(), "#5495FF", new FeedUtils
                .OnAtUserClickListener() {

            @Override
            public void onAtUserClick(Context context, AtUserBean bean) {
                // A user without a suid is ignored. Otherwise a router service opens that user's
                // page, using the context supplied with the click.
                if (!StringUtils.isEmpty(bean.getSuid())) {
                    YxRouter router = new YxRouter();
                    FragmentMypageRouter mypageRouter = router.createRouterService(context, FragmentMypageRouter.class);
                    mypageRouter.startMyPageActiviy(bean.getSuid());
                }
            }

        });

        // Emoji are sized from the content's line height, read once here. The formatter is linked
        // as the head of the processor chain.
        emojiFormatter = new EmojiFormatter(getContext(), contentView.getLineHeight());

        emojiFormatter.setNextProcessor(nameHelper);
        nameHelper.setNextProcessor(atHelper);
    }

    @Override
    public void bindData(Object data) {
        bindReply((FeedChildCommentItemData) data);
    }

    public void bindReply(FeedChildCommentItemData data) {
        if (StringUtils.isNotEmpty(data.icon)) {
            PhotoUtils.setImage(avatarView, Uri.parse(data.icon == null ? "" : data.icon),
                    DeviceUtils.dipToPX(getContext(), 20f), DeviceUtils.dipToPX(getContext(), 20f));
        }
        timeView.setText(data.timeDesc);
        if (data.isLiked()) {
            likeIcon.setImageResource(R.drawable.icon_btn_comment_liked);
        } else {
            likeIcon.setImageResource(R.drawable.icon_btn_comment_disliked);
        }
        // Counts of 0 or below hide the count view. A count of 3 shows "3" followed by the like
        // suffix.
        if (data.likedCount <= 0) {
            likeCountView.setText("");
            likeCountView.setVisibility(View.GONE);
        } else {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText(data.likedCount + "次赞");
        }

        // The name and user id are set on every bind, so the name span follows the item currently
        // shown.
        nameHelper.setKeyword(data.getNickName());
        nameHelper.setUserId(data.getSuid());

        // The replied-to user's id and nick are passed as single-element lists in matching order.
        List<String> uids = new ArrayList<>();
        uids.add(data.toUserId);
        atHelper.addUids(uids);

        List<String> nicks = new ArrayList<>();
        nicks.add(data.toUserNick);
        atHelper.addNicks(nicks);

        SpannableString s = new SpannableString(data.getContent());
        // The cast requires format to return a SpannableString for a SpannableString input.
        SpannableString span = (SpannableString) emojiFormatter.format(s);
        contentView.setText(span);
        // Link spans need a movement method to receive taps; this one is rebuilt on each bind and
        // is given the item view.
        contentView.setMovementMethod(new ClickFallbackLinkMovementMethod((ViewGroup) itemView));
    }
}
