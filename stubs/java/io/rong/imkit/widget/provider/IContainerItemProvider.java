package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM SDK, which cannot be had here: what draws one kind of message (registered with RongIM.registerMessageTemplate).
 */
public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View view, int position, T content);

        /**
         * The text the conversation list shows for a last message of this kind.
         */
        public abstract Spannable getContentSummary(T content);
    }
}
