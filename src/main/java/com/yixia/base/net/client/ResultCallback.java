package com.yixia.base.net.client;

/**
 * Result of a Call, delivered on the main thread: onStart, then onComplete or onFailed, then onEnd.
 * A cancelled call gets onCancel only. An exception thrown by onComplete is passed to onFailed.
 *
 * @param <T> the type the Call parses
 */
public abstract class ResultCallback<T> {

    public void onStart() {
    }

    public abstract void onComplete(T result) throws Exception;

    /**
     * @param e ApiException when the server answers with a status other than 200,
     *          NetWorkInvalidException when there is no network, or the error of the connection
     */
    public void onFailed(Throwable e) {
    }

    public void onCancel() {
    }

    public void onEnd() {
    }
}
