/*
 * Launch screen that, besides the base splash flow, prefetches the home feed and caches its result
 * in the local database. onCreate records the app entry as start type 1, extends the window over
 * the whole screen, then starts the skip countdown and the feed request. In debug builds it also
 * logs every cached row.
 */
package com.yixia.videoeditor.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.Logger;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.insdb.cachedata.CacheDao;
import com.yixia.insdb.cachedata.CacheData;
import com.yixia.insdb.cachedata.CacheDataType;
import com.yixia.videoeditor.home.api.FunnyListApi;

import org.json.JSONObject;

import java.util.List;

public class SplashActivity extends BaseSplashActivity {

    private long startTime;

    private RequestManager netService;
    private FunnyListApi homeApi;//首页多列表
    private UpRefreshBean upRefreshBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceSta) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceSta);
        upRefreshBean = UpRefreshBean.getInstance();
        netService = NetServiceFactory.getInstance();
        homeApi = netService.create(FunnyListApi.class);
        // 记录启动时间
        DeliverStatistics.getInstance().setEnterAppStartAt(System.currentTimeMillis());
        DeliverStatistics.getInstance().setEnterAppStartType(1);
        // Lets the window draw over the status bar area and beyond the screen bounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Must follow super.onCreate, which inflates the views startSkipCountdown uses.
        startSkipCountdown();
        loadHomeData();

        if (Logger.getIsDebug()) {
            logCacheData();
        }
    }

    private void loadHomeData() {
        requestHomeData();
    }

    /**
     * 发送首页多列表请求
     */
    private void requestHomeData() {
        if (homeApi != null) {
            // The response's result is stored under HOME_FEED with an empty token, where the home
            // feed reads its cache. A failure caches nothing.
            homeApi.getFunnyList(10, 1).enqueue(
                    new ResultCallback() {
                        @Override
                        public void onComplete(Object data) throws Exception {
                            this.cacheResponse((String) data);
                        }

                        public void cacheResponse(String response) throws Exception {
                            // 缓存首页数据
                            saveCache(CacheDataType.HOME_FEED, new JSONObject(response).optString("result"), "");
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            super.onFailed(e);
                        }
                    }
            );
        }
    }

    /**
     * 缓存数据
     * 未经加密
     */
    public void saveCache(int type, String data, String token) {
        Log.e("sundu", "获取缓存json 数据 == " + data);
        try {
            CacheDao cacheDao = new CacheDao(CacheData.class);
            // The first row matching both type and token is updated; with no match a new row is
            // inserted. Repeated saves therefore overwrite instead of adding rows.
            List<CacheData> alls = cacheDao.getQueryBuilder().where().eq("type", type)
                    .and().eq("token", token)
                    .query();
            // A null query result saves nothing.
            if (alls != null) {
                if (alls.size() == 0) {
                    // 添加
                    CacheData cacheData = new CacheData();
                    cacheData.type = type;
                    cacheData.data = data;
                    cacheData.token = token;
                    cacheDao.insert(cacheData);
                } else if (alls.size() > 0) {
                    // 更新
                    CacheData cacheData = alls.get(0);
                    cacheData.type = type;
                    cacheData.data = data;
                    cacheData.token = token;
                    cacheDao.update(cacheData);
                }
            }
        } catch (Exception e) {
            // Any database error is logged, and the cache is left as it was.
            Logger.e("sundu", "缓存json 数据异常" + e.toString());
        }
    }

    /**
     * 打印缓存数据
     */
    public void logCacheData() {
        // Any failure while reading or logging the cache is ignored.
        try {
            CacheDao cacheDao = new CacheDao(CacheData.class);
            List<CacheData> alls = cacheDao.getQueryBuilder().query();
            for (int i = 0; i < alls.size(); i++) {
                Logger.e("sundu", "已更新缓存json数据" + " ==  " + "\n token =  " + alls.get(i).token + "\n" + alls.get(i).data);
            }
        } catch (Exception e) {
        }
    }
}
