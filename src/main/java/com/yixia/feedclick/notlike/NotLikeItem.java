package com.yixia.feedclick.notlike;

/**
 * One reason in the "not interested" menu; id is sent with the feedback.
 */
public class NotLikeItem {

    public String id;
    public String text;
    public boolean selected;
}
