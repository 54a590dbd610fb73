/*
 * Sends tracking JSON to the upload endpoints and keeps the database cache in step with the
 * results. report sends once and, on failure, saves the JSON through DeliverHelper with type 0;
 * resend posts a cached record to the encoded endpoints and deletes that record on completion;
 * reportTiming sends a batch and deletes the given cache rows on completion. Each request puts the
 * payload under the single key "data", passed through encodeData, and releases its call on
 * completion or cancel.
 */
package com.yixia.deliver.upload;

import android.util.Log;

import com.yixia.base.db.DeliverCacheDao;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.core.NetConfig;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.utils.StringUtils;
import com.yixia.deliver.PODeliverCache;
import com.yixia.deliver.helper.DeliverHelper;
import com.yixia.utils.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeliverSender {
    /**
     * Set on each resend call and read by that call's completion callback to delete the sent
     * record; a later resend on the same instance replaces it.
     */
    private DeliverCacheDao cache;

    public void report(final JSONObject data, final String key) {
        if (data != null) {
            Map<String, String> params = new HashMap<>();
            params.put("data", encodeData(data.toString()));
            DeliverApi api = NetServiceFactory.getInstance().create(DeliverApi.class);
            final Call<String> call;
            // Test mode picks the test endpoint. report and reportEncoded are production, the
            // *Test ones are test.
            if (NetConfig.isTestMode()) {
                //测试地址
                call = api.reportTest(params);
            } else {
                //正式地址
                call = api.report(params);
            }
            call.enqueue(new NetCallback() {
                @Override
                public void onComplete(Object result) throws Exception {
                    // Success only releases the call; nothing is cached, so a delivered event is
                    // not resent.
                    call.release();
                }

                @Override
                public void onFailed(Throwable t) {
                    // Stores the raw JSON string, not the encoded payload, under the caller's key
                    // with type 0, which DeliverRetryTask later queries.
                    DeliverHelper.saveInCache(key, data.toString(), 0);
                }

                @Override
                public void onStart() {

                }


                @Override
                public void onEnd() {

                }

                @Override
                public void onCancel() {
                    call.release();
                }
            });
        }
    }

    public void resend(final PODeliverCache deliverCache, String key) {
        if (deliverCache != null) {
            cache = new DeliverCacheDao(PODeliverCache.class);
            Map<String, String> params = new HashMap<>();
            // The cached data is the stored JSON string, so it is encoded here exactly as on a
            // first send.
            params.put("data", encodeData(deliverCache.getData()));
            DeliverApi api = NetServiceFactory.getInstance().create(DeliverApi.class);
            final Call<String> call;
            if (NetConfig.isTestMode()) {
                // The encoded endpoints carry @Encoded, unlike the first-send endpoints.
                call = api.reportEncodedTest(params);
            } else {
                call = api.reportEncoded(params);
            }
            call.enqueue(new NetCallback() {
                @Override
                public void onComplete(Object result) throws Exception {
                    // Deletion happens only on completion; on failure the record stays in the
                    // cache for the next retry run.
                    cache.delete(deliverCache);
                    call.release();
                }

                @Override
                public void onFailed(Throwable t) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void onCancel() {
                    call.release();
                }
            });
        }
    }

    public void reportTiming(JSONObject data, final List<PODeliverCache> caches) {
        if (data != null) {
            Map<String, String> params = new HashMap<>();
            params.put("data", encodeData(data.toString()));
            Log.e("Deliver", " deliverTiming[ data=" + data.toString() + "]");

            DeliverApi api = NetServiceFactory.getInstance().create(DeliverApi.class);
            final Call<String> call;
            if (NetConfig.isTestMode()) {
                call = api.reportTest(params);
            } else {
                call = api.report(params);
            }
            call.enqueue(new NetCallback() {
                @Override
                public void onComplete(Object result) throws Exception {
                    DeliverCacheDao dao = new DeliverCacheDao(PODeliverCache.class);
                    // The listed cache rows are removed only once the batch completes; a null or
                    // empty list skips the delete.
                    if (dao != null && caches != null && caches.size() > 0) {
                        dao.deleteList(caches);
                    }
                    call.release();
                }

                @Override
                public void onFailed(Throwable t) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void onCancel() {
                    call.release();
                }
            });
        }
    }

    /**
     * Returns an empty string for empty input; otherwise encodes through HttpRequest.encode unless
     * encryption is disabled in NetConfig, in which case the text is sent as is. Example: with
     * encryption disabled, {"a":1} is sent unchanged under "data".
     */
    private  String encodeData(String key) {
        String cfg = "";
        if (StringUtils.isEmpty(key)) {
            return cfg;
        }
        if (!NetConfig.isEncryptDisabled()) {
            cfg = HttpRequest.encode(key);
        } else {
            cfg = key;
        }
        return cfg;
    }
}
