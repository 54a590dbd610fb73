package com.yixia.base.net.callback;

import com.yixia.base.net.client.ResultCallback;

/**
 * The ResultCallback that callers implementing every step (onStart, onComplete, onFailed, onCancel,
 * onEnd) write against; it is passed wherever a ResultCallback is taken.
 */
public abstract class NetCallback<T> extends ResultCallback<T> {
}
