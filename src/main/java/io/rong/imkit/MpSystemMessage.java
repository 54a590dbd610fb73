/*
 * A system notice carried as a chat message. Its values are set only by obtain and are read
 * through getters; no method here changes them afterwards. The url may be empty, and
 * MpSystemCardItemProvider then makes the row not clickable.
 */
package io.rong.imkit;

import io.rong.imlib.model.MessageContent;

/**
 * 系统通知消息：标题、内容，以及点击后打开的地址（可为空）
 */
public class MpSystemMessage extends MessageContent {

    private String title;
    private String content;
    private String url;

    public static MpSystemMessage obtain(String title, String content, String url) {
        MpSystemMessage message = new MpSystemMessage();
        message.title = title;
        message.content = content;
        message.url = url;
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
