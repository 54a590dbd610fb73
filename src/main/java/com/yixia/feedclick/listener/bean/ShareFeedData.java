package com.yixia.feedclick.listener.bean;

/**
 * Size of the shared video, sent as JSON in the extra of a feed card message.
 */
public class ShareFeedData {

    private int feedVideoW;
    private int feedVideoH;

    public int getFeedVideoW() {
        return feedVideoW;
    }

    public void setFeedVideoW(int feedVideoW) {
        this.feedVideoW = feedVideoW;
    }

    public int getFeedVideoH() {
        return feedVideoH;
    }

    public void setFeedVideoH(int feedVideoH) {
        this.feedVideoH = feedVideoH;
    }
}
