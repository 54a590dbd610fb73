/*
 * Renders one reply inside a comment thread and switches its layout by send state. A sent reply
 * shows the time and like controls, a sending one shows only a hint, and any other state shows an
 * error row with a resend menu. initView finds the views and chains EmojiFormatter into
 * AtUserSpanProcessor. bindReply registers the replied-to user with the mention processor before
 * formatting the content through that chain. The row, avatar, like, long-press and error-icon
 * handlers read the current item through getItemData at event time and forward its comment id and
 * creation time, its user id, or the adapter position to the CommentActionListener.
 */
package com.yixia.videoeditor.comment.holder.reply;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.AtUserBean;
import com.yixia.miaopai.detailv2.comp.CommentPopup;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.comment.ClickFallbackLinkMovementMethod;
import com.yixia.comment.dialog.CommentMenuDialog;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.reply.FeedReplyCommentItemData;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.comment.span.AtUserSpanProcessor;
import com.yixia.videoeditor.comment.span.EmojiFormatter;
import com.yixia.videoeditor.text.FeedUtils.OnAtUserClickListener;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复评论的Holder
 */
public class ReplyCommentHolder extends ItemHolder {
    private MpImageView avatar;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    // 显示发送中评论的文字提示
    private TextView sendingDescView;
    private ImageView sendErrorIcon;
    private LinearLayout descLayout;
    private ImageView markIcon;
    private TextView markView;
    private EmojiFormatter contentSpanHelper;
    private View errorView;

    private AtUserSpanProcessor atSpan;

    /**
     * Mention taps bypass CommentActionListener and open the tapped user's page through YxRouter;
     * an empty suid is ignored.
     */
    private OnAtUserClickListener atListener = new OnAtUserClickListener() {
        @Override
        public void onAtUserClick(Context context, AtUserBean atUserBean) {
            if (!StringUtils.isEmpty(atUserBean.getSuid())) {
                YxRouter rounter = new YxRouter();
                FragmentMypageRouter service = rounter.createRouterService(context, FragmentMypageRouter.class);
                service.startMyPageActiviy(atUserBean.getSuid());
            }
        }
    };


    @Override
    public void bindData(Object itemData) {
        bindReply((FeedReplyCommentItemData) itemData);
    }

    /**
     * Returns this for chaining after the constructor; the listener is stored in the field
     * declared below initListener.
     */
    public ReplyCommentHolder setListener(CommentActionListener listener) {
        this.listener = listener;
        return this;
    }

    public ReplyCommentHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.feed_item_reply_comment);

    }

    @Override
    protected void initView() {
        nameView = (TextView) findViewById(R.id.tv_user_name);
        timeView = (TextView) findViewById(R.id.tv_time_desc);
        markView = (TextView) findViewById(R.id.tv_mark);
        markIcon = (ImageView) findViewById(R.id.img_mark);
        contentView = (TextView) findViewById(R.id.tv_content);
        avatar = (MpImageView) findViewById(R.id.icon);
        sendingDescView = (TextView) findViewById(R.id.mTvSendingDesc);
        descLayout = (LinearLayout) findViewById(R.id.ll_comment_desc);
        sendErrorIcon = (ImageView) findViewById(R.id.iv_send_error);

        markIcon = (ImageView) findViewById(R.id.img_mark);
        errorView = findViewById(R.id.ll_error);
        // markLayout is the tap target that toggles the like state in initListener.
        markLayout = findViewById(R.id.ll_mark);

        atSpan = new AtUserSpanProcessor(getContext(), "#5495FF", this.atListener);
        // The formatter is given contentView's line height, so contentView has to be found before
        // this line; atSpan is linked behind the formatter as the next processor.
        contentSpanHelper = new EmojiFormatter(getContext(), contentView.getLineHeight());
        contentSpanHelper.setNextProcessor(atSpan);
    }

    private View markLayout;

    /**
     * Every handler here dereferences views found in initView, so initView has to run first.
     */
    @Override
    public void initListener() {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter position rather than a comment id.
                listener.onItemClick(getAdapterPosition());
            }
        });
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens a CommentPopup keyed by the reply author's suid; returning
                // true consumes the long press, so a plain click does not also fire.
                new CommentPopup(getContext(), ((FeedReplyCommentItemData) getItemData()).getSuid(), new CommentPopup.OnActionListener() {
                    @Override
                    public void onAction(CommentPopup popup, int action, boolean isOwner) {
                        popup.dismiss();
                        switch (action) {
                            // Action 0 copies the raw content string, not the formatted spans, to
                            // the clipboard and confirms with a toast.
                            case 0:
                                ClipboardManager cm = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(((FeedReplyCommentItemData) getItemData()).content);
                                ToastUtils.showToast("复制成功");
                                break;
                            // Action 1 deletes only when the popup reports the user as owner and a
                            // listener is set; other action values do nothing.
                            case 1:
                                if (isOwner && listener != null) {
                                    FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                                    if (itemData != null) {
                                        listener.onDeleteComment(itemData.getScmtid(), itemData.getCreateTime());
                                    }
                                }
                                break;
                        }
                    }
                }).showAt(itemView);
                return true;
            }
        });
        markLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                if (itemData != null) {
                    //点赞操作
                    if (listener != null) {
                        // The current liked flag picks the call: a liked reply sends onUnlike,
                        // otherwise onLike. This handler leaves the icon alone; bindReply sets it
                        // from the item.
                        if (itemData.liked) {
                            listener.onUnlike(itemData.getScmtid());
                        } else {
                            listener.onLike(itemData.getScmtid());
                        }
                    }
                }
            }
        });
        this.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                    if (itemData != null) {
                        listener.onUserClick(itemData.getSuid());
                    }
                }

            }
        });
        this.sendErrorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The error icon is visible only when the send state is neither 0 nor 1. It opens
                // a menu offering resend or delete, and both choices are keyed by scmtid and
                // createTime.
                CommentMenuDialog itemActionDialog = new CommentMenuDialog(getContext(), R.style.ListDialog);
                itemActionDialog.setListener(new CommentMenuDialog.MenuListener() {
                    @Override
                    public void onResend() {
                        if (listener != null) {
                            FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                            listener.onResend(itemData.getScmtid(), itemData.getCreateTime());
                        }
                    }

                    @Override
                    public void onDelete() {
                        if (listener != null) {
                            FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                            if (itemData != null) {
                                listener.onDeleteComment(itemData.getScmtid(), itemData.getCreateTime());
                            }
                        }
                    }
                });
                itemActionDialog.show();
            }
        });
    }

    private CommentActionListener listener;

    public void bindReply(FeedReplyCommentItemData data) {

        this.timeView.setText(data.timeDesc);
        // The avatar is loaded at 20dp square only when icon is non-empty; otherwise it keeps its
        // previous image.
        if (StringUtils.isNotEmpty(data.icon)) {
            PhotoUtils.setImage(this.avatar, Uri.parse(data.icon == null ? "" : data.icon)
                    , DeviceUtils.dipToPX(this.getContext(), 20.0F), DeviceUtils.dipToPX(this.getContext(), 20.0F));
        }
        // Send state 0 shows the regular row: time, a like icon chosen by liked, and the count.
        if (data.getSendState() == 0) {
            descLayout.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            sendErrorIcon.setVisibility(View.GONE);

            timeView.setText(data.timeDesc);

            markLayout.setVisibility(View.VISIBLE);

            markView.setVisibility(View.VISIBLE);
            markIcon.setVisibility(View.VISIBLE);

            sendingDescView.setVisibility(View.GONE);
            if (data.liked) {
                markIcon.setImageResource(R.drawable.ah_feed_good_comment_liked_p);
            } else {
                markIcon.setImageResource(R.drawable.ah_feed_good_comment_liked_n);

            }
            // A count at or below zero hides the number. A positive count goes through
            // DeviceUtils.formatNum, so likedCnt 5 is passed in as the string "5".
            if ((data.likedCnt <= 0)) {
                markView.setText("");
                markView.setVisibility(View.GONE);
                markView.setTextColor(Color.parseColor("#FF23232B"));
            } else {
                markView.setTextColor(Color.parseColor("#FF6880"));
                markView.setVisibility(View.VISIBLE);
                markView.setText(DeviceUtils.formatNum("" + data.likedCnt));
            }
        } else if (data.getSendState() == 1) {
            // State 1, the reply still being sent, hides the description row and the like area so
            // only the sending hint shows.
            descLayout.setVisibility(View.GONE);
            sendingDescView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            sendErrorIcon.setVisibility(View.GONE);

            markLayout.setVisibility(View.GONE);
        } else {
            // Any other state shows the error row and the resend icon. The like area, count and
            // icon still end up hidden whatever likedCnt is, because the setVisibility calls after
            // the count branch override it.
            descLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.VISIBLE);
            sendErrorIcon.setVisibility(View.VISIBLE);

            if ((data.likedCnt <= 0)) {
                markView.setText("");
                markView.setVisibility(View.GONE);
            } else {
                markView.setVisibility(View.VISIBLE);
                markView.setText(data.likedCnt + "次赞");
            }
            markLayout.setVisibility(View.GONE);

            markView.setVisibility(View.GONE);
            markIcon.setVisibility(View.GONE);
            sendingDescView.setVisibility(View.GONE);
        }

        // Content is visible in every send state, including while sending.
        this.contentView.setVisibility(View.VISIBLE);

        // Only the single replied-to user is registered with the mention processor, as one-element
        // id and nick lists, before the content is formatted.
        List<String> nickList = new ArrayList<>();
        List<String> uidList = new ArrayList<>();
        uidList.add(data.getToUserId());
        this.atSpan.addUids(uidList);
        nickList.add(data.getToUserNick());
        this.atSpan.addNicks(nickList);

        SpannableString spannable = new SpannableString(data.getContent());
        SpannableString format = (SpannableString) contentSpanHelper.format(spannable);
        contentView.setText(format);
        // A new ClickFallbackLinkMovementMethod, given the item view, is installed on every bind
        // so the content's spans get touch handling.
        contentView.setMovementMethod(new ClickFallbackLinkMovementMethod((ViewGroup) itemView));
        this.nameView.setText(data.getNick());

    }

}
