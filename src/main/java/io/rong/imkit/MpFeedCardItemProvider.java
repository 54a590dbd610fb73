/*
 * Draws the shared-post chat message and opens the post when it is tapped. newView inflates the
 * card layout. bindView fills in the cover, title and author from the message and attaches the
 * click. openFeed reads the video size from the message's extra JSON to choose between the sized
 * and the plain detail route. The conversation-list summary is a fixed label and does not depend
 * on the content.
 */
package io.rong.imkit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpchat.R;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

import org.json.JSONObject;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 帖子卡片消息的显示：封面、标题、作者；点击打开帖子详情（带视频宽高时按宽高选择详情页）
 */
public class MpFeedCardItemProvider extends IContainerItemProvider.MessageProvider<MpFeedCardMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.mpchat_item_feed_card, group, false);
    }

    @Override
    public void bindView(final View view, int position, final MpFeedCardMessage content) {
        MpImageView cover = (MpImageView) view.findViewById(R.id.mpchat_card_image);
        TextView title = (TextView) view.findViewById(R.id.mpchat_card_title);
        TextView userName = (TextView) view.findViewById(R.id.mpchat_card_user_name);
        View playIcon = view.findViewById(R.id.mpchat_card_play);

        cover.setImageURI(content.getCardImage());
        title.setText(content.getCardTitle());
        userName.setText(content.getUserName());
        // Any other card type, null included, hides the play icon. equals is called on the
        // constant, so a null type does not throw.
        playIcon.setVisibility("videoCard".equals(content.getCardType()) ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeed(v.getContext(), content);
            }
        });
    }

    private void openFeed(Context context, MpFeedCardMessage content) {
        DetailFragmentRouter router = new YxRouter().createRouterService(context, DetailFragmentRouter.class);
        int width = 0;
        int height = 0;
        try {
            // A missing or malformed extra throws here and is caught. Both sizes then stay 0,
            // which selects the plain route.
            JSONObject size = new JSONObject(content.getExtra());
            // optInt returns 0 for a key that is missing or not a number.
            width = size.optInt("feedVideoW");
            height = size.optInt("feedVideoH");
        } catch (Exception e) {
            //没有宽高
        }
        // Both sizes must be positive. For example, {"feedVideoW":720,"feedVideoH":1280} takes the
        // sized route, while width 720 with no height falls back to startDetailActivity.
        if (width > 0 && height > 0) {
            router.startDetailActivityWidthSize(content.getCardId(), width, height);
        } else {
            router.startDetailActivity(content.getCardId());
        }
    }

    @Override
    public Spannable getContentSummary(MpFeedCardMessage content) {
        return new SpannableString("[帖子]");
    }
}
