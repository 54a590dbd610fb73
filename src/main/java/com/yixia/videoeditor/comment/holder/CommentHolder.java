/*
 * Recycler item holder for a top-level comment row. It binds the avatar, nickname, verified icon,
 * content, time, reply count, hot background and a three-way send state, and turns gestures on the
 * row into CommentActionListener calls. Every handler reads the item bound at the moment of the
 * event through getItemData, so handlers set once in initListener stay correct after the holder is
 * recycled. A tap opens the comment by scmtid, and a long press opens a popup to copy, delete or
 * report. The like area toggles according to the item's liked flag, the avatar opens the user, and
 * the failed-send icon offers resend or delete. A bind with payloads refreshes only the send-state
 * views; without payloads the whole row is rebound.
 */
package com.yixia.videoeditor.comment.holder;

import android.graphics.Color;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.miaopai.detailv2.comp.CommentPopup;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.view.ReportDialog;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.comment.dialog.CommentMenuDialog;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

public class CommentHolder extends ItemHolder {
    public TextView timeView;
    public View likeLayout;
    public TextView likeCountView;
    public ImageView likeIcon;
    public MpImageView avatarView;
    public TextView contentView;
    public TextView replyCountView;
    public ImageView sendErrorIcon;
    public LinearLayout errorLayout;
    private LinearLayout replyDescLayout;
    private TextView nameView;
    private TextView sendingDescView;
    private CommentActionListener listener;
    private View hotBackground;
    private ImageView talentIcon;

    public CommentHolder setListener(CommentActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommentHolder(View view) {
        super((ViewGroup) view, R.layout.feed_item_comment);
    }

    @Override
    protected void initView() {
        hotBackground = findViewById(R.id.feed_comment_background_hot);
        talentIcon = (ImageView) findViewById(R.id.v);
        avatarView = (MpImageView) findViewById(R.id.icon);
        contentView = (TextView) findViewById(R.id.tv_content);
        timeView = (TextView) findViewById(R.id.tv_time_desc);
        likeCountView = (TextView) findViewById(R.id.tv_mark);
        likeIcon = (ImageView) findViewById(R.id.img_mark);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        likeLayout = findViewById(R.id.ll_mark);
        sendErrorIcon = (ImageView) findViewById(R.id.iv_send_error);
        sendingDescView = (TextView) findViewById(R.id.mTvSendingDesc);
        replyDescLayout = (LinearLayout) findViewById(R.id.ll_comment_desc);
        replyCountView = (TextView) findViewById(R.id.tv_reply_desc);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        contentView.getLineHeight();
    }

    @Override
    public void initListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                    listener.onItemClick(itemData.getScmtid());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // The popup is given the comment's suid and reports back an action code plus
                // isSelf, the flag that decides what action 1 does.
                new CommentPopup(getContext(), ((FeedCommentItemData) getItemData()).getSuid(), new CommentPopup.OnActionListener() {
                    @Override
                    public void onAction(CommentPopup dialog, int action, boolean isSelf) {
                        dialog.dismiss();
                        // Action 0 copies the raw content field through
                        // android.text.ClipboardManager and shows a toast. Any code other than 0
                        // or 1 only closes the popup.
                        switch (action) {
                            case 0:
                                ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(view.getContext().CLIPBOARD_SERVICE);
                                clipboard.setText(((FeedCommentItemData) getItemData()).content);
                                ToastUtils.showToast("复制成功");
                                break;
                            case 1:
                                // the author deletes the comment, anyone else reports it
                                if (isSelf) {
                                    if (listener != null) {
                                        FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                                        if (itemData != null) {
                                            listener.onDeleteComment(itemData.getScmtid(), itemData.getCreateTime());
                                        }
                                    }
                                } else {
                                    new ReportDialog(getContext(), "", ((FeedCommentItemData) getItemData()).getScmtid()).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).showAt(itemView);

                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                if (itemData != null && listener != null) {
                    // The call is chosen from the bound liked flag. The holder does not swap the
                    // icon itself, so the view changes only when the item is rebound.
                    if (itemData.liked) {
                        listener.onUnlike(itemData.getScmtid());
                    } else {
                        listener.onLike(itemData.getScmtid());
                    }
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                    if (itemData != null) {
                        listener.onUserClick(itemData.getSuid());
                    }
                }
            }
        });

        sendErrorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new menu dialog is built on each tap of the failed-send icon. Resend and
                // delete both pass the comment's scmtid and createTime.
                CommentMenuDialog dialog = new CommentMenuDialog(getContext(),
                        R.style.ListDialog);
                dialog.setListener(new CommentMenuDialog.MenuListener() {
                    @Override
                    public void onResend() {
                        if (listener != null) {
                            FeedCommentItemData itemData = (FeedCommentItemData) getItemData();
                            listener.onResend(itemData.getScmtid(), itemData
                                    .getCreateTime());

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
                dialog.show();
            }
        });
    }

    @Override
    public void bindData(Object data) {
        bindComment((FeedCommentItemData) data);
    }

    @Override
    public void bindData(Object data, List payloads) {
        // Payload-aware bind used for partial refreshes; bindPartial decides how much to redraw.
        bindPartial((FeedCommentItemData) data, payloads);
    }

    public void bindComment(FeedCommentItemData data) {
        // A trailing separator is appended here. For sendState 0, updateSendState then resets the
        // text to plain timeDesc, so the separator only remains on sending or failed rows.
        timeView.setText(data.timeDesc + "·");
        VerifiedIconUtils.setVerifiedIcon(talentIcon, data.getTalent_v());
        // The avatar is loaded only for a non-empty icon URL, sized to 30dp square converted to
        // pixels. Otherwise the image view is left untouched.
        if (StringUtils.isNotEmpty(data.icon)) {
            PhotoUtils.setImage(avatarView, Uri.parse(data.icon == null ? "" : data.icon),
                    DeviceUtils.dipToPX(getContext(), 30f), DeviceUtils.dipToPX(getContext(), 30f));
        }
        contentView.setText(data.getContent());
        // A count of 0 shows the plain reply label; a count of 5 shows "5" followed by the reply
        // suffix.
        if (data.getCommentCount() == 0) {
            replyCountView.setText("回复  >");
        } else {
            replyCountView.setText(data.getCommentCount() + "条回复  >");
        }
        nameView.setText(data.getNick());
        updateSendState(data, data.sendState);
        // Hot comments get the highlighted drawable and all other comments plain white, so a
        // recycled row never keeps the previous background.
        hotBackground.setBackgroundResource(data.isHot() ? R.drawable.feed_detail_hot_comment_bg :
                R.color.white);
    }

    // sendState 0: sent, 1: sending, otherwise sending failed
    public void updateSendState(FeedCommentItemData data, int sendState) {
        // Sent state: time, reply count and like area are visible, and the sending and error views
        // are hidden.
        if (sendState == 0) {
            sendingDescView.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            replyCountView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            sendErrorIcon.setVisibility(View.GONE);
            timeView.setText(data.timeDesc);
            likeLayout.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.VISIBLE);
            if (data.liked) {
                likeIcon.setImageResource(R.drawable.ah_feed_good_comment_liked_p);
            } else {
                likeIcon.setImageResource(R.drawable.ah_feed_good_comment_liked_n);
            }
            // Counts of 0 or below hide the count view and blank its text. Positive counts go to
            // DeviceUtils.formatNum as a decimal string; for example, likedCnt 12 passes "12".
            if (data.likedCnt <= 0) {
                likeCountView.setText("");
                likeCountView.setVisibility(View.GONE);
                likeCountView.setTextColor(Color.parseColor("#FF23232B"));
            } else {
                likeCountView.setTextColor(Color.parseColor("#FF6880"));
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setText(DeviceUtils.formatNum(data.likedCnt + ""));
            }
        } else if (sendState == 1) {
            errorLayout.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            replyCountView.setVisibility(View.GONE);
            sendErrorIcon.setVisibility(View.GONE);
            sendingDescView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.GONE);
            likeIcon.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            sendErrorIcon.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            replyCountView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.GONE);
            likeIcon.setVisibility(View.GONE);
            sendingDescView.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        }
    }

    public void bindPartial(FeedCommentItemData data, List<Object> payloads) {
        // Any non-empty payload list triggers the send-state refresh alone; the payload values are
        // never inspected. A null or empty list falls back to a full bind.
        if (payloads != null && payloads.size() > 0) {
            updateSendState(data, data.sendState);
        } else {
            bindComment(data);
        }

    }
}
