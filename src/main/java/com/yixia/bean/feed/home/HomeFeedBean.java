package com.yixia.bean.feed.home;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FeedHeadBeanMode;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBeanMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表接口的返回：一页帖子和本次曝光id；首页第一页还可带顶部推荐条和一个推荐位
 */
public class HomeFeedBean {

    private String impression_id;
    private List<FeedBean> list;
    private FeedHeadBeanMode header;// 顶部横向推荐条
    private FeedRecommendPlaceBeanMode recommend_place;// 推荐位
    private int recommend_position;// 推荐位插在第几条帖子之后

    public String getImpression_id() {
        return impression_id;
    }

    public List<FeedBean> getList() {
        return list;
    }

    /**
     * The rows of the page: the header strip first, then the posts with the recommendation card
     * after recommend_position of them. An absent or empty header or card is left out.
     */
    public List<BaseItemData> withCards(List<FeedBean> posts) {
        List<BaseItemData> items = new ArrayList<BaseItemData>(posts);
        if (recommend_place != null && recommend_place.list != null && recommend_place.list.size() > 0) {
            items.add(Math.min(recommend_position, items.size()), recommend_place);
        }
        if (header != null && header.feedHeadBeans != null && header.feedHeadBeans.size() > 0) {
            items.add(0, header);
        }
        return items;
    }
}
