/*
 * Reads the app's channel from the UMENG_CHANNEL manifest meta-data and sends it through
 * ChannelApi. It lets a chan field in the reply replace it, then calls Qt.init with the result.
 * PushInitializer starts it directly, and the wakeup alarm starts it again. The initPending flag
 * lives on the service instance. onStart and the request callbacks both read and reset it.
 */
package com.yixia.push.service.questmobile;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.q.Qt;
import com.yixia.base.BaseApp;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.response.ResponseUtils;
import com.yixia.base.utils.StringUtils;

import org.json.JSONObject;

public class QuestMobleInitService extends Service {

    private boolean initPending = true;
    private String channel;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Not bindable; the service does its work only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Blocks overlapping fetches while a request is in flight; the flag is set back when
        // the request answers or fails, so a later start tries again.
        if (initPending) {
            initPending = false;
            ChannelApi channelApi = NetServiceFactory.getInstance().create(ChannelApi.class);
            String packageName = getPackageName();
            try {
                // The default survives only when no meta-data bundle exists; a bundle without the
                // key sets channel to null, which the final Qt.init call replaces with the
                // default.
                channel = "yixia";//set default
                PackageInfo pkg = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                if (pkg != null && pkg.applicationInfo.metaData != null) {
                    channel = pkg.applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
                channelApi.fetchChannel(channel).enqueue(new ResultCallback(){
                    @Override
                    public void onComplete(Object o) throws Exception {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String s) throws Exception {
                        try {
                            // A non-success reply or unparsable JSON keeps the local channel; only
                            // a result object with a chan field replaces it.
                            if (ResponseUtils.isSuccess(s)) {
                                JSONObject jsonResult = new JSONObject(s);
                                JSONObject result = jsonResult.getJSONObject("result");
                                if (result.has("chan")) {
                                    channel = result.optString("chan");
                                }
                            }
                        } catch(Exception e) {
                        } finally {
                            // Runs after parse errors as well as successes, so every answered
                            // request leads to one Qt.init call, with the default used when
                            // channel is empty.
                            initPending = true;
                            Qt.init(BaseApp.getAppContext(), StringUtils.isNotEmpty(channel) ? channel : "yixia");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // A failed request lets the next start fetch again but does not call
                        // Qt.init.
                        initPending = true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
