/*
 * Draws a system notice in chat. The title row is hidden when the title is empty, and the content
 * is always set. When a url is given, the whole row opens it with a view intent. The summary puts
 * a fixed label before the title, or before the content when there is no title.
 */
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpchat.R;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 系统通知消息的显示：标题和内容；带地址时点击打开该地址
 */
public class MpSystemCardItemProvider extends IContainerItemProvider.MessageProvider<MpSystemMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.mpchat_item_system_card, group, false);
    }

    @Override
    public void bindView(View view, int position, final MpSystemMessage content) {
        TextView title = (TextView) view.findViewById(R.id.mpchat_system_title);
        TextView text = (TextView) view.findViewById(R.id.mpchat_system_content);
        title.setText(content.getTitle());
        title.setVisibility(TextUtils.isEmpty(content.getTitle()) ? View.GONE : View.VISIBLE);
        text.setText(content.getContent());
        // A view bound earlier to a message with a url would keep its listener, so this branch
        // clears the listener and clickability explicitly.
        if (TextUtils.isEmpty(content.getUrl())) {
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUrl()));
                    try {
                        // When no installed app can open the url, the exception is swallowed and
                        // the tap does nothing.
                        v.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
        }
    }

    @Override
    public Spannable getContentSummary(MpSystemMessage content) {
        // Example: a null title with content "hi" gives "[系统消息]hi". A null title and null content
        // give the label alone.
        String text = !TextUtils.isEmpty(content.getTitle()) ? content.getTitle() : content.getContent();
        return new SpannableString("[系统消息]" + (text != null ? text : ""));
    }
}
