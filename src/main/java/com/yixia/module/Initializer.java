package com.yixia.module;

/**
 * A part of the app set up once at start (onInit) and told of later app events (onEvent).
 */
public interface Initializer {

    void onInit(Event event);

    void onEvent(Event event);
}
