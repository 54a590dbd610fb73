package com.yixia.bean.topic;

import java.io.Serializable;

/**
 * 话题头部的相关话题，作为 TopicHeaderBean 的列表元素随它一起序列化
 */
public class TopicHeaderRelationBean implements Serializable {
}
