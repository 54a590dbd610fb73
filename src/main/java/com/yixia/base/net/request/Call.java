package com.yixia.base.net.request;

import com.yixia.base.net.client.ResultCallback;

/**
 * One request made by a service interface (see RequestManager.create). The callback methods run on
 * the main thread.
 *
 * @param <T> the type parsed from the "result" of the response; String gets the whole response text
 */
public interface Call<T> {

    /**
     * Sends the request in the background. onStart comes first, then onComplete or onFailed, then
     * onEnd; a cancelled call gets only onCancel.
     */
    void enqueue(ResultCallback<T> callback);

    /**
     * Stops the request. The callback gets onCancel and nothing more. A finished call is left as it
     * is.
     */
    void cancel();

    /**
     * Drops the callback, so a finished call keeps nothing of its caller.
     */
    void release();
}
