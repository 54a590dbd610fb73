/*
 * Contract for switching some flag on or off against a given Context.
 */
package com.yixia.bridge.context;

import android.content.Context;

public interface ContextFlagSetter {
    void applyFlag(Context context, boolean isOn);

}
