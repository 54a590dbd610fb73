package com.yixia.router.manager;

/**
 * 拦截链上的一个节点：拦截器名称与本次使用的权重。
 */
public class InterceptLinkPoint {

    private String link;
    private int priority;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
