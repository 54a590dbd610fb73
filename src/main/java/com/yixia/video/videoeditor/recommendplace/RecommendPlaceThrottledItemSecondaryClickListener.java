/*
 * Dispatches another item action to onDismissTarget, with the same static 1000 ms throttle as the
 * other item listeners, each with its own field. bind supplies the item, the callback and the
 * position. Users pass their suid, topics their stid and web items their id. Every report uses a
 * last argument of 0.
 */
package com.yixia.video.videoeditor.recommendplace;

import android.view.View;

import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceTopicBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceUserBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceWebBean;

/**
 * 推荐项的另一个防重复点击监听器，1秒内的重复点击被忽略
 */
public class RecommendPlaceThrottledItemSecondaryClickListener implements View.OnClickListener {
    private BaseItemData item;
    private RecommendPlaceListener listener;
    private int position;

    public RecommendPlaceThrottledItemSecondaryClickListener() {
    }

    /**
     * This field is static, so a dismiss on any row blocks dismisses on all rows for one second.
     */
    private static long lastClickTime;//快速点击的实现方式

    @Override
    public void onClick(View v) {
        try {
            // Example: the last accepted click was at 10000 ms. A click at 10600 gives 600 < 1000
            // and is dropped without moving lastClickTime, so a later click at 11050 passes.
            boolean isFastDoubleClick = System.currentTimeMillis() - lastClickTime < 1000;
            if (!isFastDoubleClick) { //快速点击的判断方式
                if(item instanceof RecommendPlaceUserBean){
                    //点击用户
                    RecommendPlaceUserBean bean = (RecommendPlaceUserBean) item;
                    listener.onDismissTarget(bean.getSuid());
                    DeliverStatistics.getInstance().reportRecommendClick(position,3,bean.getSuid(),bean.impressionId,0);
                }
                else if(item instanceof RecommendPlaceTopicBean){
                    //点击话题
                    RecommendPlaceTopicBean bean = (RecommendPlaceTopicBean) item;
                    listener.onDismissTarget(bean.getStid());
                    DeliverStatistics.getInstance().reportRecommendClick(position,0,bean.getStid(),bean.impressionId,0);
                }
                else if(item instanceof RecommendPlaceWebBean){
                    //点击网页地址
                    RecommendPlaceWebBean bean = (RecommendPlaceWebBean) item;
                    listener.onDismissTarget(bean.getId());
                    DeliverStatistics.getInstance().reportRecommendClick(position,1,bean.getId(),bean.impressionId,0);
                }
                // This line is skipped when the callback or the report throws, so only completed
                // clicks open a new window.
                lastClickTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void bind(BaseItemData item, RecommendPlaceListener listener, int position) {
        this.item = item;
        this.listener = listener;
        this.position = position;
    }
}
