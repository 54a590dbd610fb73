/*
 * Adds to ActivityHost a call that asks the host to finish itself.
 */
package com.yixia.bridge.fragment;

public interface ActivityHostAction extends ActivityHost {
    void finishHost();
}
