/*
 * Sends the push token to the server through AllianceApi, either with a device label or on its
 * own. Both requests are queued asynchronously, and their results are at most logged.
 */
package com.yixia.push.service;

import android.text.TextUtils;
import android.util.Log;

import com.yixia.base.DeviceConfig;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.response.ResponseUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;

public class PushReporter {

    /**
     * 上报推送token及机型信息
     */
    public static void reportToAlliance(final String liveStatus, final String token){
        AllianceApi allianceApi = NetServiceFactory.getInstance().create(AllianceApi.class);
        // MIUI phones are labelled by system name, all others by device model.
        String manfacturer;
        if (DeviceUtils.isMIUI()) {
            manfacturer = "MIUI";
        } else {
            manfacturer = DeviceUtils.getDeviceModel();
        }
        allianceApi.reportDevice(token,liveStatus,DeviceConfig.getConfig("CONF_HTTP_CP_VEND"),manfacturer).enqueue(new ResultCallback(){
            @Override
            public void onComplete(Object o) throws Exception {
                // The body arrives as a String; a non-empty success response only writes a log
                // line.
                handleResponse((String) o);
            }

            public void handleResponse(String response) throws Exception {
                if(StringUtils.isNotEmpty(response) && ResponseUtils.isSuccess(response)){
                    Log.e("MM", "友盟上报成功：" + token);
                }
            }
        });
    }


    /**
     * 上报推送token，不带机型信息
     */
    public static void reportToken(String liveReportStatus, String token) {
        AllianceApi allianceApi = NetServiceFactory.getInstance().create(AllianceApi.class);
        // A null or empty token skips the request, while reportToAlliance sends whatever token it
        // gets.
        if (!TextUtils.isEmpty(token)) {
            allianceApi.reportToken(token,liveReportStatus).enqueue(new ResultCallback(){
                @Override
                public void onComplete(Object o) throws Exception {
                    handleResponse((String) o);
                }

                public void handleResponse(String response) throws Exception {}
            });
        }
    }

}
