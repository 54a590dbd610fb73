/*
 * Opens a feed item's detail screen on click. Before it routes, it reports the click to the stats
 * bridge and runs the optional callback. The context, feed and bridge come from setup and must be
 * in place before clicks arrive; setCallback can be set independently. Clicks less than one second
 * after the previous handled click are dropped.
 */
package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;

public class DetailClickListener implements View.OnClickListener {
    private long lastClickTime;
    private ActionCallback callback;
    private Context context;
    private FeedBean feedBean;
    private BaseFragment host;
    private IntEventListener statsBridge;

    public void setup(Context context, FeedBean feedBean, BaseFragment host, IntEventListener statsBridge) {
        this.context = context;
        this.feedBean = feedBean;
        this.host = host;
        this.statsBridge = statsBridge;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime starts at 0, so the first click always passes. For example, a click 600 ms
        // after the last one is ignored, while one 1200 ms after goes through.
        boolean fastClick = (System.currentTimeMillis() - lastClickTime < 1000);
        if (fastClick) {
            return;
        } else {
            Log.e("--===", "--===");
        }
        // With no feed, nothing is reported or opened, but the timestamp below is still updated,
        // so the next click within a second is still debounced.
        if (feedBean != null) {
            if (statsBridge != null) {
                statsBridge.onThird(DeliverConstants.Mode.MODE_ONE);
            }
            if (callback != null) {
                callback.onAction();
            }
            String suid = feedBean.getSmid();
            new YxRouter().createRouterService(context, DetailFragmentRouter.class).startDetailActivity(feedBean, true);
        }
        // The timestamp is taken after routing, so the one-second window is measured from the end
        // of this click.
        lastClickTime = System.currentTimeMillis();
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

}
