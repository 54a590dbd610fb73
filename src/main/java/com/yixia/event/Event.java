/*
 * An event that carries only a name, fixed at construction because there is no setter.
 */
package com.yixia.event;

/**
 * 上报的事件，以名称区分
 */
public class Event {

    private String name;

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
