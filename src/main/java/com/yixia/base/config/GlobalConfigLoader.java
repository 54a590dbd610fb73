/*
 * Keeps the global configuration refreshed and starts location reporting. start creates the API
 * proxy once and posts refreshTask on a main-thread handler. Each run sends the request with an
 * appid header. On success the result is written to preferences and the next run is scheduled
 * after its refresh interval. A failure retries after ten minutes. start also begins locating and
 * forwards each selected point's coordinates to the statistics reporter.
 */
package com.yixia.base.config;

import android.os.Handler;
import android.os.Looper;

import com.yixia.base.net.client.ApiRequest;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.bean.map.LocationBean;
import com.yixia.bridge.map.MapListener;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.miaopai.map.LocationService;

import java.util.Locale;

public class GlobalConfigLoader {

    private GlobalConfigApi configApi;
    /**
     * Bound to the main looper, so every refresh run and each rescheduling happens on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MapListener locationListener;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            ApiRequest<POGlobal> globalReq = (ApiRequest<POGlobal>) configApi.fetchGlobalConfig("3");
            globalReq.builder().header("appid", "APP_ID_PLACEHOLDER");
            globalReq.enqueue(new ResultCallback<POGlobal>() {
                @Override
                public void onComplete(POGlobal result) throws Exception {
                    handleGlobal(result);
                }

                public void handleGlobal(POGlobal result) throws Exception {
                    result.setPreference();
                    // refresh is in seconds, so the default 600 gives a delay of 600000 ms.
                    handler.postDelayed(refreshTask, result.refresh * 1000);
                }

                @Override
                public void onFailed(Throwable cause) {
                    super.onFailed(cause);
                    handler.postDelayed(refreshTask, 10*60*1000L);
                }
            });
        }
    };

    public void start() {
        // Only the first call builds the proxy and starts the refresh chain; later calls skip it
        // but still start locating again.
        if (configApi == null) {
            configApi = NetServiceFactory.getInstance().create(GlobalConfigApi.class);
            handler.post(refreshTask);
        }
        // 上报定位信息
        LocationService.getInstance().startLocating(locationListener = new MapListener() {
            @Override
            public void onMapReady() {
            }

            @Override
            public void onPoiSelected(LocationBean aLocationBean) {
                double latitude = aLocationBean.getLatitude();
                double longitude = aLocationBean.getLongitude();
                try {
                    // Longitude goes first. Each value is fixed to six decimals with Locale.US, so
                    // the separator is a dot in any device locale; report errors are swallowed.
                    DeliverStatistics.getInstance().reportLocation(String.format(Locale.US, "%.6f", longitude), String.format(Locale.US, "%.6f", latitude));
                } catch (Exception e) {
                }
            }
        });
    }
}
