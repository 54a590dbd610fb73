/*
 * Resends cached tracking records on a background executor: it loads cache entries of type 0 and
 * hands each to a new DeliverSender, which deletes an entry only after its resend completes.
 */
package com.yixia.deliver.upload;

import com.yixia.base.db.DeliverCacheDao;
import com.yixia.deliver.PODeliverCache;
import com.yixia.deliver.helper.TaskExecutor;

import java.util.List;

public class DeliverRetryTask {

    /**
     * 取数据库中的缓存数据进行重发
     */
    public void retry() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DeliverCacheDao daoUtils = new DeliverCacheDao(PODeliverCache.class);
                // Type 0 matches the type DeliverSender.report stores when a first send fails.
                List<PODeliverCache> caches = daoUtils.queryByType(0);
                if (caches != null && caches.size() > 0) {
                    for (PODeliverCache deliverCache : caches) {
                        new DeliverSender().resend(deliverCache, deliverCache.getKey());
                    }
                }
            }
        });
    }
}
