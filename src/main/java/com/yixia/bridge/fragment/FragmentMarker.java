/*
 * Declares no methods; implementing it only tags a type.
 */
package com.yixia.bridge.fragment;

public interface FragmentMarker {
}
