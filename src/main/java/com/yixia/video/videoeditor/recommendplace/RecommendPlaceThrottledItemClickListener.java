/*
 * Dispatches a secondary action on a recommendation item to onLikeTarget, throttled to one
 * accepted click per 1000 ms. bind stores the item, the callback and the position. onClick passes
 * the item's id to the callback and then reports the click with the position and impression id.
 * Users are identified by suid, topics by stid and web items by id. The report's last argument is
 * 1 for users and 3 for topics and web items.
 */
package com.yixia.video.videoeditor.recommendplace;

import android.view.View;

import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceTopicBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceUserBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceWebBean;

/**
 * 推荐项的防重复点击监听器，1秒内的重复点击被忽略
 */
public class RecommendPlaceThrottledItemClickListener implements View.OnClickListener {
    private BaseItemData item;
    private RecommendPlaceListener listener;
    private int position;

    public RecommendPlaceThrottledItemClickListener() {
    }

    /**
     * This field is static, so the one-second window is shared by every instance across all rows.
     * An accepted click on one item blocks clicks on any other item for that second.
     */
    private static long lastClickTime;//快速点击的实现方式

    @Override
    public void onClick(View v) {
        try {
            boolean isFastDoubleClick = System.currentTimeMillis() - lastClickTime < 1000;
            if (!isFastDoubleClick) { //快速点击的判断方式
                if(item instanceof RecommendPlaceUserBean){
                    //点击用户
                    RecommendPlaceUserBean bean = (RecommendPlaceUserBean) item;
                    listener.onLikeTarget(bean.getSuid());
                    DeliverStatistics.getInstance().reportRecommendClick(position,3,bean.getSuid(),bean.impressionId,1);
                }
                else if(item instanceof RecommendPlaceTopicBean){
                    //点击话题
                    RecommendPlaceTopicBean bean = (RecommendPlaceTopicBean) item;
                    listener.onLikeTarget(bean.getStid());
                    DeliverStatistics.getInstance().reportRecommendClick(position,0,bean.getStid(),bean.impressionId,3);
                }
                else if(item instanceof RecommendPlaceWebBean){
                    //点击网页地址
                    RecommendPlaceWebBean bean = (RecommendPlaceWebBean) item;
                    listener.onLikeTarget(bean.getId());
                    DeliverStatistics.getInstance().reportRecommendClick(position,1,bean.getId(),bean.impressionId,3);
                }
                // This line is still reached when the item matches no type. It is skipped when the
                // callback or the report throws, so a failed click does not start a new window.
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
