/*
 * Renders one row of the comment list: avatar, verified badge, formatted text, time, like state
 * and a send-error marker. initView builds a filter chain entered through contentFilter, which
 * formats the text and then links the author's nickname; bindContent sets that chain's nickname
 * and uid before every run. User actions go to a CommentActionListener taken from the proxy
 * holder, and the error marker opens a CommentMenuDialog whose resend and delete choices reach the
 * same listener.
 */
package com.yixia.comment.holder;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.DateUtil;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.comment.FeedComment;
import com.yixia.comment.ParentClickLinkMovementMethod;
import com.yixia.comment.R;
import com.yixia.comment.dialog.CommentMenuDialog;
import com.yixia.comment.filter.NickLinkFilter;
import com.yixia.comment.filter.TextFormatFilter;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

import java.util.List;

public class CommentViewHolder extends ItemHolder {
    private MpImageView avatarView;
    private TextView contentView;
    private TextView createTimeView;
    private ImageView verifiedIcon;
    private ImageView errorIcon;
    private ImageView likeIcon;
    private TextView likeCount;
    private View likeLayout;

    private NickLinkFilter nickFilter;
    private TextFormatFilter contentFilter;

    /**
     * Read from the proxy holder in initListener; the copy is taken once, so a value set on the
     * proxy afterwards is not seen by this holder.
     */
    public CommentActionListener listener;

    /**
     * The parent is cast to ViewGroup; CommentAdapter passes the ViewGroup it receives.
     */
    public CommentViewHolder(View parent) {
        super((ViewGroup) parent, R.layout.item_comment);
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.iv_user);
        likeIcon = ((ImageView) findViewById(R.id.iv_like));
        likeCount = (TextView) findViewById(R.id.tv_like_count);
        contentView = (TextView) findViewById(R.id.tv_content);
        createTimeView = (TextView) findViewById(R.id.tv_create);
        verifiedIcon = (ImageView) findViewById(R.id.iv_sina_v);
        likeLayout = findViewById(R.id.ll_like);
        errorIcon = (ImageView) findViewById(R.id.iv_error);

        // The line height is read once from the content view and handed to the emoji formatter.
        int lineHeight = contentView.getLineHeight();
        nickFilter = new NickLinkFilter(getContext());
        contentFilter = new TextFormatFilter(getContext(), lineHeight);
        // nickFilter is linked after contentFilter, so bindContent starts filtering at
        // contentFilter.
        contentFilter.setNext(nickFilter);
    }

    @Override
    public void initListener() {
        // The proxy holder is cast to CommentViewHolder, so it must be one.
        listener = ((CommentViewHolder) getProxyHolder()).listener;

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                FeedComment comment = (FeedComment) getItemData();
                // Only the comment's author gets the long-press callback; the event is consumed by
                // returning true either way, so no click follows a long press.
                if (comment.getFrom_user() != null && AccountManager.getInstance().getSuid().equals(comment.getFrom_user().getSuid())) {
                    if (listener != null) {
                        listener.onLongPress((FeedComment) getItemData());
                    }
                }
                return true;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((FeedComment) getItemData());
                }
            }
        });
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLikeToggle((FeedComment) getItemData());
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemData() != null) {
                    // Opens the page for the comment's own getSuid, not its from_user as the
                    // long-press check uses.
                    new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class).startMyPageActiviy(((FeedComment) getItemData()).getSuid());
                }
            }
        });
        errorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new menu dialog is built on every tap, and the comment is read again when a
                // choice is made, so it matches the item bound at that moment.
                CommentMenuDialog dialog = new CommentMenuDialog(getContext(), R.style.ListDialog);
                dialog.setListener(new CommentMenuDialog.MenuListener() {
                    @Override
                    public void onResend() {
                        if (listener != null) {
                            FeedComment comment = (FeedComment) getItemData();
                            if (comment != null) {
                                listener.onResend(comment);
                            }
                        }
                    }

                    @Override
                    public void onDelete() {
                        if (listener != null) {
                            FeedComment comment = (FeedComment) getItemData();
                            if (comment != null) {
                                listener.onDelete(comment);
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
        bindComment((FeedComment) data);
    }

    @Override
    public void bindData(Object data, List payloads) {
        bindCommentPartial((FeedComment) data, payloads);
    }

    public void bindComment(FeedComment comment) {
        bindAvatar(comment);
        bindContent(comment);
    }

    public void bindCommentPartial(FeedComment comment, List<Object> payloads) {
        // Any non-empty payload, whatever it contains, rebinds only text, time and status and
        // leaves the avatar as it was; null or empty payloads fall back to a full bind.
        if (payloads != null && payloads.size() > 0) {
            // partial binding
            bindContent(comment);
            return;
        }
        bindComment(comment);
    }

    private void bindContent(FeedComment comment) {
        // Without a from_user, nick and uid are empty and the text starts with a space. With nick
        // abc and content hi, the text is abc hi and the link covers the first 3 chars.
        String nick = comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "";
        String uid = comment.getFrom_user() != null ? comment.getFrom_user().getSuid() : "";
        String content = (comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "") + " " + comment.getContent();

        nickFilter.setNickname(nick);
        nickFilter.setUid(uid);

        SpannableString input = new SpannableString(content);

        // Both filters return a SpannableString, which keeps this cast valid.
        SpannableString output = (SpannableString) contentFilter.filter(input);
        contentView.setText(output);

        // A new ParentClickLinkMovementMethod bound to this row's view is set on every bind so the
        // link spans respond to taps.
        contentView.setMovementMethod(new ParentClickLinkMovementMethod((ViewGroup) itemView));
        createTimeView.setText(DateUtil.getTimeDiff(comment.getCreated_at()));

        int sendStatus = comment.getSendStatus();
        // Status 0 shows time and like controls; 1 hides time, like controls and the error marker;
        // any other value shows only the error marker, which opens the resend and delete menu.
        if (sendStatus == 0) {
            createTimeView.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.VISIBLE);
            likeCount.setVisibility(View.VISIBLE);
            // Only a liked value of exactly 1 shows the liked icon.
            if (comment.getLiked() == 1) {
                likeIcon.setImageResource(R.drawable.icon_btn_comment_liked);
            } else {
                likeIcon.setImageResource(R.drawable.icon_btn_comment_disliked);
            }
            // A count of zero or below hides the number while the like icon stays visible.
            if (comment.getLiked_count() <= 0) {
                likeCount.setVisibility(View.GONE);
            } else {
                likeCount.setVisibility(View.VISIBLE);
                likeCount.setText(DeviceUtils.formatNum("" + comment.getLiked_count()));
            }
        } else if (sendStatus == 1) {
            createTimeView.setVisibility(View.GONE);
            errorIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
        } else {
            errorIcon.setVisibility(View.VISIBLE);
            createTimeView.setVisibility(View.GONE);
            likeIcon.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(FeedComment comment) {
        // A missing from_user falls back to verified level 0 and an empty avatar URL.
        VerifiedIconUtils.setVerifiedIcon(verifiedIcon, comment.getFrom_user() != null ? comment.getFrom_user().getV() : 0);
        PhotoUtils.setImage(avatarView, comment.getFrom_user() != null ? comment.getFrom_user().getAvatar() : "", DeviceUtils.dipToPX(getContext(), 40f), DeviceUtils.dipToPX(getContext(), 40f));
    }

    public interface CommentActionListener {
        void onItemClick(FeedComment comment);
        void onLikeToggle(FeedComment comment);
        void onLongPress(FeedComment comment);
        void onDelete(FeedComment comment);
        void onResend(FeedComment comment);
    }
}
