/*
 * Extends the detail head with list-only data and serves as a list item keyed by the inherited
 * srwid.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/**
 * 悬赏列表的一项。除了详情头部的字段，还带着已投稿的视频和我的奖金；
 * 点击后整个对象作为详情头部传给详情页
 */
public class RewardBean extends RewardDetailHeadBean implements BaseItemData {

    private String start_time_s;// 开始时间的展示文字
    private float my_price;// 我的奖金，元
    private int video_num;// 投稿视频数
    private List<RewardDetailBean> video_list;

    public String getStart_time_s() {
        return start_time_s;
    }

    public float getMy_price() {
        return my_price;
    }

    public int getVideo_num() {
        return video_num;
    }

    public List<RewardDetailBean> getVideo_list() {
        return video_list;
    }

    @Override
    public Object[] itemSameCompare() {
        // Identity comes only from the inherited srwid.
        return new Object[]{getSrwid()};
    }

    @Override
    public Object[] contentSameCompare() {
        // The content key covers srwid, state, video_num and my_price, boxed as a Float; a change
        // only in title, cover, times or video_list leaves it equal.
        return new Object[]{getSrwid(), getState(), getVideo_num(), getMy_price()};
    }
}
