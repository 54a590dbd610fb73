/*
 * Holds the data of a shared post carried as a chat message, through plain getter and setter pairs
 * with no checks. MpFeedCardItemProvider reads the cover, title, author name and card type to draw
 * the card. It opens the post by its id, and uses the size in extra only when that string parses
 * as JSON with positive values.
 */
package io.rong.imkit;

import io.rong.imlib.model.MessageContent;

/**
 * 帖子卡片消息：分享给好友的一条帖子（视频卡片或图片卡片）
 */
public class MpFeedCardMessage extends MessageContent {

    private String cardId;//帖子ID
    /**
     * Only the exact string "videoCard" shows the play icon in MpFeedCardItemProvider. Any other
     * value, null included, is drawn without it.
     */
    private String cardType;//videoCard 或 imageCard
    private String cardTitle;
    private String cardImage;
    private String userId;
    private String userName;
    private String userPortrait;
    /**
     * JSON of the shared video's size: {"feedVideoW":..,"feedVideoH":..}.
     */
    private String extra;

    /**
     * This id is what the detail routes receive when the card is tapped.
     */
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
