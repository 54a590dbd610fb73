/*
 * Receives five separate int-valued events, each through its own callback.
 */
package com.yixia.bridge.listener;

public interface IntEventListener {
    void onFirst(int value);

    void onSecond(int value);

    void onThird(int value);

    void onFourth(int value);

    void onFifth(int value);
}
