/*
 * Collects the device, app, account and network fields sent with each reported event, and stores
 * finished reports in a local cache. fillDeviceParams fills a caller-owned map with device fields,
 * calling getNetworkType2, getDeviceMd5Id and getUuid for the network code and two ids, while
 * fillEventParams adds per-event fields to another map. The two ids and the DAO live in static
 * fields that are filled on first use and kept for the life of the process. saveInCache wraps a
 * key, payload and type into one PODeliverCache row and inserts it.
 */
package com.yixia.deliver.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.base.BaseApp;
import com.yixia.base.config.POGlobal;
import com.yixia.base.db.DeliverCacheDao;
import com.yixia.base.account.AccountManager;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.utils.ChannelUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.DeviceUuidFactory;
import com.yixia.base.utils.MD5Util;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.OnlyUUid;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.deliver.PODeliverCache;
import com.yixia.mpcommon.R;

import java.util.Map;

public class DeliverHelper {

    /**
     * Created on the first saveInCache call and reused for every later insert.
     */
    private static DeliverCacheDao cacheDao;
    /**
     * Set by getDeviceMd5Id; once non-null, later calls return it without reading the device
     * again.
     */
    private static String cachedDeviceId = null;
    /**
     * Filled by getUuid; an empty value is treated like null and read again.
     */
    private static String cachedUuid = null;

    /**
     * Returns "1" on Wi-Fi and a numeric code as text on a mobile connection. Returns "" when the
     * context, the connectivity service or an active network is missing, or when the active
     * network is neither Wi-Fi nor mobile.
     */
    public static String getNetworkType2(Context context) {
        String getNetHost = "";
        int netType = -1;
        if (context == null) {
            return getNetHost;
        }

        // 获取网络类型，如果为WIFI则返回1
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return getNetHost;
        }

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return getNetHost;

        }

        int nType = networkInfo.getType();

        if (nType == ConnectivityManager.TYPE_WIFI) {
            return "1";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // For mobile, the code comes from the radio technology rather than the connection; for
            // example NETWORK_TYPE_LTE sets 14 and the method returns "14".
            int network = telephonyManager.getNetworkType();

            switch (network) {
                // UNKNOWN, IDEN and any unlisted type all end as -1, returned as "-1", which
                // differs from the "" returned when there is no network.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    netType = -1;
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    netType = 11;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netType = 8;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netType = 3;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    netType = 9;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    netType = 10;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    netType = 2;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netType = 5;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    netType = 7;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    netType = 6;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    netType = 15;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = 14;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = 12;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = -1;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netType = 4;
                    break;
                default:
                    netType = -1;
                    break;
            }
            getNetHost = netType + "";
            return getNetHost;
        }

        return getNetHost;
    }

    /**
     * Writes the device fields into the caller's map and overwrites keys of the same name; a null
     * map is ignored. partnerId, platformId, os and idfa are fixed values. The rest are read on
     * each call, except devId and udid, which come from the static caches.
     */
    public static void fillDeviceParams(Context context, Map<String, Object> deviceParams) {
        if (null == deviceParams)
            return;
        // uniqueId uses the application context from BaseApp, not the context passed in.
        deviceParams.put("uniqueId", new DeviceUuidFactory(BaseApp.getAppContext()).getDeviceUuid());
        deviceParams.put("appName", BaseApp.getInstance().getResources().getString(R.string.app_name));
        deviceParams.put("partnerId", "1");
        deviceParams.put("platformId", "1");
        deviceParams.put("os", "android");
        deviceParams.put("vName", ConnectionUtils.getInstance().getVersionName());
        deviceParams.put("pcId", ChannelUtils.CHANNEL);
        deviceParams.put("vApp", ConnectionUtils.getInstance().getAppVersion());
        deviceParams.put("ip", NetworkUtils.getIPAddress(true));
        deviceParams.put("abId", POGlobal.getLocalABTestKey());
        // userId is put as null when no one is logged in, so the key is present either way.
        deviceParams.put("userId", AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getCurrentUser().getSuid() : null);
        deviceParams.put("devId", getDeviceMd5Id(context));
        deviceParams.put("mac", DeviceUtils.getLocalMacAddress(context));
        deviceParams.put("imei", DeviceUtils.getIMEI(context));
        deviceParams.put("udid", getUuid(context));
        deviceParams.put("idfa", "");
        deviceParams.put("pName", ConnectionUtils.getInstance().getPackageInfo(context).packageName);
        deviceParams.put("vOs", DeviceUtils.getReleaseVersion());
        deviceParams.put("model", DeviceUtils.getDeviceModel());
        deviceParams.put("brand", DeviceUtils.getDeviceBrand());
        deviceParams.put("facturer", DeviceUtils.getManufacturer());
        deviceParams.put("resolution", DeviceUtils.getResolution(context));
        deviceParams.put("density", DeviceUtils.getScreenDensity(context) + "");
        deviceParams.put("dpi", DeviceUtils.getDeviceDensityDpi(context));
        deviceParams.put("cpu", DeviceUtils.getCpuInfo());
        deviceParams.put("net", getNetworkType2(context));
        deviceParams.put("carrier", DeviceUtils.getSimOperatorInfo(context));

        // weiboUid stays an empty string unless there is a current user with a linked account from
        // getSinaWeibo.
        String weiboUid = "";
        if ((null != AccountManager.getInstance().getCurrentUser()) && (null != AccountManager.getInstance().getCurrentUser().getSinaWeibo())) {
            PoSinaWeibo sinaWeibo = AccountManager.getInstance().getCurrentUser().getSinaWeibo();
            weiboUid = sinaWeibo.getUserId();

        }
        deviceParams.put("weiboUid", weiboUid);
    }

    /**
     * Adds the per-event fields to the map, and a null map is ignored. logTime is the timestamp as
     * decimal text, so 1500 becomes "1500". The session id is read from POGlobal at call time.
     */
    public static void fillEventParams(long currentTime, String eventId, Map<String, Object> eventParams) {
        if (null == eventParams)
            return;
        eventParams.put("eventId", eventId);
        eventParams.put("logTime", "" + currentTime);
        eventParams.put("sessionId", POGlobal.getLocalSessionId());
    }

    /**
     * device id based on mac address and imei
     */
    public static String getDeviceMd5Id(Context context) {
        // The IMEI and MAC text are joined and then hashed together, so the cached id reflects
        // both values as they were on the first call.
        if (cachedDeviceId == null) {
            String imei = DeviceUtils.getIMEI(context);
            String bssid = DeviceUtils.getLocalMacAddress(context);
            cachedDeviceId = MD5Util.calcMd5(imei + bssid);
        }
        return cachedDeviceId;
    }

    public static String getUuid(Context context) {
        // An empty value, not only null, triggers another read from OnlyUUid, so an empty result
        // is retried on the next call.
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = OnlyUUid.getLocalUUID(context);
        }
        return cachedUuid;
    }

    /**
     * @param key 上报的key
     * @param data 上报的数据
     * @param type 上报的 分类
     */
    public static void saveInCache(String key, String data, int type) {
        PODeliverCache podc = new PODeliverCache();
        podc.setKey(key);
        podc.setData(data);
        podc.setType(type);
        if (cacheDao == null) {
            cacheDao = new DeliverCacheDao(PODeliverCache.class);
        }
        cacheDao.insert(podc);
        // Type 0 is logged as instant delivery and any other value as timed; the stored type is
        // unchanged.
        Log.e("Deliver", " saveincache[" + " key=" + key + " type:" + (type==0?"instantly":"timing") + "]");
        Log.e("Deliver", " saveincache[" + " data=" + data + "]");
    }
}
