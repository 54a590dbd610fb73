/*
 * Handles the first-level click on a recommendation item. bind stores the item data, the callback
 * and the position, and onClick later uses them to open the item and report the click. The item's
 * bean type decides the call: a user item opens by its suid, a topic by its stid, and a web item
 * by its url. Each open is followed by a click report that carries the position, the item's
 * impression id and a last argument of 2. A null item, or one of any other type, matches no branch
 * and is ignored.
 */
package com.yixia.video.videoeditor.recommendplace;

import android.view.View;

import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceTopicBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceUserBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceWebBean;

/**
 * 推荐项的一级点击事件监听器，即点击item，进入网页或主页
 */
public class RecommendPlaceItemClickListener implements View.OnClickListener {
    private BaseItemData item;
    private RecommendPlaceListener listener;
    private int position;

    public RecommendPlaceItemClickListener() {
    }

    /**
     * 一级点击事件
     * @param view 点击的View，item的view
     */
    @Override
    public void onClick(View view) {
        // Any exception is swallowed silently, including the one from a null listener before bind.
        // The report comes after the callback, so a throwing callback also skips that click's
        // report.
        try {
            if(item instanceof RecommendPlaceUserBean){
                //点击用户，进入主页
                RecommendPlaceUserBean bean = (RecommendPlaceUserBean) item;
                listener.onOpenTarget(bean.getSuid());
                DeliverStatistics.getInstance().reportRecommendClick(position,3,bean.getSuid(),bean.impressionId, 2);
            }
            else if(item instanceof RecommendPlaceTopicBean){
                //点击话题，进入话题
                RecommendPlaceTopicBean bean = (RecommendPlaceTopicBean) item;
                listener.onOpenTarget(bean.getStid());
                DeliverStatistics.getInstance().reportRecommendClick(position,0,bean.getStid(),bean.impressionId,2);
            }
            else if(item instanceof RecommendPlaceWebBean){
                //点击网页地址，进入网页
                RecommendPlaceWebBean bean = (RecommendPlaceWebBean) item;
                listener.onOpenTarget(bean.getUrl());
                // The web item is opened by its url but reported by its id.
                DeliverStatistics.getInstance().reportRecommendClick(position,1,bean.getId(),bean.impressionId, 2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 绑定数据
     * @param item 持有项的数据
     * @param listener 点击事件监听器
     * @param position view的position
     */
    public void bind(BaseItemData item, RecommendPlaceListener listener, int position) {
        this.item = item;
        this.listener = listener;
        this.position = position;
    }
}
