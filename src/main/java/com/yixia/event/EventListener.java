package com.yixia.event;

/**
 * 事件的处理者
 */
public interface EventListener {

    /**
     * 处理一个事件
     */
    void handleEvent(Event event);

    /**
     * 事件未被处理就被丢弃时
     */
    void onDiscard(Event event);
}
