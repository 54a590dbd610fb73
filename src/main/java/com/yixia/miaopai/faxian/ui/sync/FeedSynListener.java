package com.yixia.miaopai.faxian.ui.sync;

import com.yixia.bean.feed.base.FeedBean;

/**
 * A list that goes on playing a post where another page left it.
 */
public interface FeedSynListener {

    void continuePlay(long currentPostion, FeedBean feedBean);
}
