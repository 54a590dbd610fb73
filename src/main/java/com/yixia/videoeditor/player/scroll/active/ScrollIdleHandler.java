/*
 * Single hook for handling the moment scrolling comes to rest.
 */
package com.yixia.videoeditor.player.scroll.active;

public interface ScrollIdleHandler {
    boolean handleIdle();
}
