/*
 * Shows a comment's post in one horizontal row. init inflates the layout and keeps the three child
 * views. The setters then write the cover address and the author and text lines independently, in
 * any order.
 */
package com.yixia.miaopai.mypage.commentlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * The post a comment belongs to: its cover, its author and its text, in one row.
 */
public class CommentMediaInfoView extends LinearLayout {

    private MpImageView coverView;
    private TextView nickView;
    private TextView titleView;

    public CommentMediaInfoView(Context context) {
        super(context);
        init();
    }

    public CommentMediaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_media_info_view, this, true);
        coverView = (MpImageView) findViewById(R.id.comment_media_cover);
        nickView = (TextView) findViewById(R.id.comment_media_nick);
        titleView = (TextView) findViewById(R.id.comment_media_title);
    }

    public void setMediaCover(String url) {
        // A null address is passed on as "" instead of null.
        coverView.setImageURI(url == null ? "" : url);
    }

    /**
     * A post without text shows a plain label in its place.
     */
    public void setMediaTitle(String smid, String nick, String description) {
        // A nick such as "abc" shows as "@abc". An empty or null nick leaves the line blank
        // instead of showing a lone "@".
        nickView.setText(TextUtils.isEmpty(nick) ? "" : "@" + nick);
        // An empty or null description shows the fixed label "分享视频".
        titleView.setText(TextUtils.isEmpty(description) ? "分享视频" : description);
    }
}
