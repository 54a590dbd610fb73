package com.yixia.bean.record;

import com.yixia.bean.map.MpPoiBean;

import java.io.Serializable;

/**
 * 录制和发布一条视频的信息，以 "extra_record" 传给录制插件，发布后用于上报
 */
public class MpRecord implements Serializable {
    public String topic;// 带入的话题
    public String rewardId;// 参加的悬赏活动id
    public int recordType;// 录制类型，2 为图片
    public int videoType;// 上传类型
    public float duration;// 视频时长，秒
    public String publishTime;// 发布耗时，秒
    public String desc;// 描述
    public boolean isWeiboSelected;// 是否同步到微博
    public boolean isWxSelected;// 是否同步到微信
    public MpPoiBean location;// 选择的地点
}
