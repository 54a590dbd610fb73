/*
 * Collects app analytics events and sends them to a reporting endpoint, either right away or in
 * batches. Most report methods build a map of event fields and call DeliverHelper.fillEventParams
 * with a timestamp and event name. Some then store the JSON with DeliverHelper.saveInCache; others
 * wrap it with device parameters under an "event" array and send it at once through
 * DeliverSender.report. A worker HandlerThread wakes every 10 seconds, reads cached rows, wraps
 * them the same way and passes them to DeliverSender.reportTiming. Shared fields track the enter
 * and exit state, so start and exit events go out once per foreground session.
 */
package com.yixia.deliver.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.base.BaseApp;
import com.yixia.base.db.DeliverCacheDao;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.bean.feed.base.UpRefreshBean;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.bean.record.MpRecord;
import com.yixia.deliver.PODeliverCache;
import com.yixia.deliver.helper.DeliverHelper;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.provider.basebridge.tools.IShareBridge;
import com.yixia.share.ShareBridgeImpl;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 上传统计
 * </p>
 */

@SuppressWarnings("unchecked")
public class DeliverStatistics {

    /**
     * The holder class is initialized on first access, which builds the single instance and,
     * through the constructor, starts the worker thread and its upload loop.
     */
    private static class SingletonHolder {
        static DeliverStatistics instance = new DeliverStatistics();
    }

    /**
     * Returns the holder's instance; the lock and second null check only run if the field is null,
     * and they then create an instance under the class lock.
     */
    public static DeliverStatistics getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (DeliverStatistics.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new DeliverStatistics();
                }
            }
        }
        return SingletonHolder.instance;
    }

    /**
     * Gives enter, exit, media view and play reporting their share-related state: whether a return
     * from the wx share flow is pending and whether a social share is in progress.
     */
    IShareBridge shareBridge = new ShareBridgeImpl();

    /**
     * Because the constructor starts the upload loop, the first getInstance call also starts it.
     */
    private DeliverStatistics() {
        startStatistics();
    }

    /**
     * Each call starts a new HandlerThread named "deliver", points handler at its looper and
     * queues the first upload 10 seconds later.
     */
    public void startStatistics() {
        Logger.e("DeliverStatistics start 10s thread.....");
        WorkerThread thread = new WorkerThread();
        thread.start();
        // HandlerThread.getLooper waits until the started thread has made its looper, so start()
        // has to come first or there would be no looper to bind.
        handler = new MessageHandler(thread.getLooper());
        scheduleUpload();
    }

    /**
     * Background thread that owns the looper; uploadCache runs on it, not on the caller's thread.
     */
    private class WorkerThread extends HandlerThread {
        public WorkerThread() {
            super("deliver");
        }
    }

    /**
     * Set in startStatistics before scheduleUpload runs, which needs it to be non-null.
     */
    private MessageHandler handler;

    /**
     * Reacts only to message code 9, the upload tick posted by scheduleUpload, and ignores any
     * other code.
     */
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 9 is the only message sent, so each tick runs one upload pass, and that pass
            // queues the next tick.
            if (msg.what == 9) {
                uploadCache();
            }
        }
    }

    // uploads the cached events every 10 seconds
    private void scheduleUpload() {
        // Removing pending code-9 messages first leaves at most one tick queued, even when this
        // runs again before the last tick has fired.
        handler.removeMessages(9);
        handler.sendEmptyMessageDelayed(9, 10000);
    }

    /**
     * Runs on the worker thread. It reads up to one batch of cached rows, turns each row's stored
     * JSON string back into an object and sends the batch with device parameters. It then queues
     * the next tick.
     */
    private void uploadCache() {
        DeliverCacheDao dao = new DeliverCacheDao(PODeliverCache.class);
        // Passes type 1, the same type every saveInCache call here uses, and a limit of 30, so
        // each tick sends at most 30 rows.
        List<PODeliverCache> caches = dao.queryByTypeWithLimit(1, 30L);
        if (caches != null && caches.size() > 0) {
            JSONArray array = new JSONArray();
            for (PODeliverCache cache : caches) {
                if (cache != null) {
                    try {
                        // A null row or a row whose data does not parse as a JSON object is left
                        // out of the array without an error, but it stays in the caches list
                        // handed to reportTiming.
                        JSONObject o = new JSONObject(cache.getData());
                        array.put(o);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
            // Builds the same envelope as the immediate reports: device fields at the top level
            // and the events under "event".
            Map<String, Object> objectMap = new HashMap<>();
            DeliverHelper.fillDeviceParams(BaseApp.getAppContext(), objectMap);
            JSONObject json = new JSONObject(objectMap);
            try {
                json.put("event", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The row list goes along with the JSON so that the sender can act on exactly the rows
            // that were sent.
            DeliverSender deliverSender = new DeliverSender();
            deliverSender.reportTiming(json, caches);
        }
        // Rescheduling here, whether or not any rows were found, keeps the 10-second polling loop
        // going.
        scheduleUpload();
    }

    /**
     * Start time of the current session in epoch millis, or 0 when unset; reportExitApp sets it
     * back to 0.
     */
    private long enterAppStartAt;
    private int enterAppStartType;
    /**
     * Last exit type passed to reportExitApp; onAppStop sends its own exit (type 2) only while
     * this is not 1.
     */
    private int exitType;
    /**
     * entered and exited keep the start and exit events to one each: reportEnterApp sets entered
     * and clears exited, reportExitApp sets exited, and onAppStop clears entered.
     */
    private boolean entered = false;
    private boolean exited = false;

    /**
     * Keeps only the first value after a reset: with the field at 0, a call with 5000 stores 5000,
     * and later calls are ignored until reportExitApp sets it back to 0.
     */
    public void setEnterAppStartAt(long startAt) {
        if (0 == this.enterAppStartAt) {
            Logger.e("DeliverStatistics setEnterAppStartAt:" + startAt);
            this.enterAppStartAt = startAt;
        }
    }

    /**
     * Unlike the start time, this is overwritten on every call; reportEnterApp turns a 0 into 1,
     * and reportExitApp sets it back to 0.
     */
    public void setEnterAppStartType(int startType) {
        Logger.e("DeliverStatistics setEnterAppStartType:" + startType);
        this.enterAppStartType = startType;
    }

    /**
     * Caches one picture_loading event; the duration and retry count are stored as strings, and
     * pictureIsdowngrade is stored under the key pictureIsFailed.
     */
    public void reportPictureLoading(String isp, long pictureDuration, int pictureRetryCount, String pictureIsdowngrade){
        Map<String, Object> event = new HashMap<>();
        event.put("pictureIp", isp);
        event.put("pictureDuration", pictureDuration + "");
        event.put("pictureRetryCount", pictureRetryCount + "");
        event.put("pictureIsFailed", pictureIsdowngrade);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "picture_loading", event);
        String data = new JSONObject(event).toString();
        DeliverHelper.saveInCache("picture_loading", data, 1);
    }

    /**
     * Sends right away without caching: the caller's map is filled with event fields in place,
     * wrapped with device parameters and reported as app_list.
     */
    public void reportAppList(Map<String, Object> params) {
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "app_list", params);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(params));
        Map<String, Object> object = new HashMap<>();
        DeliverHelper.fillDeviceParams(BaseApp.getAppContext(), object);
        JSONObject json = new JSONObject(object);
        try {
            json.put("event", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeliverSender deliverSender = new DeliverSender();
        deliverSender.report(json, "app_list");
    }

    /**
     * The guards are checked in order, and the first match ends the call before any state changes
     * except one: a pending wx-return flag is cleared and no start event is sent. A social share
     * in progress or an already entered session also sends nothing.
     */
    public void reportEnterApp(Context context) {
        if (context == null || shareBridge == null)
            return;

        // Clearing the flag makes sure only the one return from the wx share is skipped; the next
        // real enter gets reported.
        if (shareBridge.getIsWxBack()) {
            shareBridge.setIsWxBack(false);
            return;
        }

        if (shareBridge.ShareHelp_isShareSns())
            return;

        // With entered set, repeat calls in the same session are ignored until onAppStop clears
        // it.
        if (entered) {
            return;
        }
        entered = true;
        exited = false;
        // A start type of 0 means none was set, so the default 1 is used; for example, a session
        // with no setEnterAppStartType call reports startType 1.
        if (0 == enterAppStartType) {
            enterAppStartType = 1;
        }
        Logger.e("DeliverStatistics enter app");
        Logger.e("DeliverStatistics enter app startType:" + enterAppStartType + " startAt:" + enterAppStartAt);
        Map<String, Object> event = new HashMap<>();
        event.put("startType", enterAppStartType);
        // When no start time was set, the current time is used and stored, so the later exit can
        // measure the session from it.
        if (0 == enterAppStartAt) {
            enterAppStartAt = System.currentTimeMillis();
        }
        event.put("startAt", enterAppStartAt);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "start", event);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(event));
        Map<String, Object> params = new HashMap<>();
        DeliverHelper.fillDeviceParams(BaseApp.getAppContext(), params);
        JSONObject json = new JSONObject(params);
        try {
            json.put("event", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeliverSender deliverSender = new DeliverSender();
        deliverSender.report(json, "start");
    }

    /**
     * Sends one exit event per session, skipped during a social share. It records the exit type,
     * takes the session length from enterAppStartAt and then clears the start type and start time
     * for the next session.
     */
    public void reportExitApp(Context context, int exitType) {
        if (shareBridge == null)
            return;

        if (shareBridge.ShareHelp_isShareSns())
            return;

        // With exited set, a second exit (for example onAppStop after an explicit exit) sends
        // nothing until reportEnterApp clears the flag.
        if (exited) {
            return;
        }

        exited = true;

        Logger.e("DeliverStatistics exist app");
        // The start fields are reset here so that the next session's setEnterAppStartAt is
        // accepted and reportEnterApp falls back to its defaults.
        enterAppStartType = 0;
        this.exitType = exitType;
        long now = System.currentTimeMillis();
        // Session length in millis: a start at 1,000,000 and an exit at 1,600,000 give 600,000.
        // The start time is read before the next line sets it to 0.
        long exitTime = now - enterAppStartAt;
        enterAppStartAt = 0;
        Map<String, Object> event = new HashMap<>();
        event.put("exitType", this.exitType);
        event.put("exitAt", now);
        event.put("exitTime", exitTime);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "exit", event);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(event));
        Map<String, Object> params = new HashMap<>();
        DeliverHelper.fillDeviceParams(BaseApp.getAppContext(), params);
        JSONObject json = new JSONObject(params);
        try {
            json.put("event", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeliverSender deliverSender = new DeliverSender();
        deliverSender.report(json, "exit");
    }

    /**
     * Sends an exit with type 2 when the app stops, unless the stored exitType is 1. It then lets
     * the next enter through.
     */
    public void onAppStop(Context context) {
        if (context == null){
            return;
        }
        // exitType starts at 0, so the first stop of a process reports exit type 2. Once an exit
        // of type 1 is recorded, stops no longer send one themselves.
        if (exitType != 1){
            reportExitApp(context, 2);
        }
        // Cleared on every stop, even when reportExitApp returned early or was skipped, so the
        // next reportEnterApp can send a start event.
        entered = false;
    }

    /**
     * Caches a media_view event built from the event object's own fields. Events with a show
     * duration of 0 or less are dropped, and the object is not reset in that case.
     */
    public void reportMediaView(DeliverEvent deliverEvent) throws JSONException {
        if (deliverEvent == null) {
            return;
        }
        if (shareBridge == null)
            return;
        if (deliverEvent.getShowDuration() <= 0) {
            return;
        }

        HashMap<String, Object> objectMap = new HashMap<>();
        deliverEvent.toParams(objectMap);

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "media_view", objectMap);

        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("media_view", data, 1);
        // Resetting after caching lets the caller reuse the same event object for the next view
        // without carrying over old values.
        deliverEvent.reset();
    }

    /**
     * Caches a play event built from the video's stats and then resets the video's counters; a
     * null video or share bridge sends nothing and changes nothing.
     */
    public void reportPlay(CardViewVideo video) {
        if (shareBridge == null)
            return;
        if (video == null) {
            return;
        }

        HashMap<String, Object> objectMap = new HashMap<>();
        video.fillStats(objectMap);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "play", objectMap);

        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("play", data, 1);
        video.reset();
    }

    /**
     * Sent right away rather than cached; impressionId is the fixed text "impressionId" and
     * rectype is an empty string, and negativeClick is always "1".
     */
    public void reportNegativeFeedback(String smid, String reasonClick, String submit, String source) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("smid", smid);
        objectMap.put("source", source);
        objectMap.put("impressionId", "impressionId");
        objectMap.put("rectype", "");
        objectMap.put("negativeClick", "1");
        objectMap.put("reasonClick", reasonClick);
        objectMap.put("submit", submit);

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "negative_feedback", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        Map<String, Object> params = new HashMap<>();
        DeliverHelper.fillDeviceParams(BaseApp.getAppContext(), params);
        JSONObject json = new JSONObject(params);
        try {
            json.put("event", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeliverSender deliverSender = new DeliverSender();
        deliverSender.report(json, "negative_feedback");
    }

    /**
     * Caches a recommend_show event; the type is stored as a string while source stays a number.
     */
    public void reportRecommendShow(int source, int type, String smid, String impressionId) throws JSONException {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("source", source);
        objectMap.put("type", type + "");
        objectMap.put("id", smid);
        objectMap.put("impressionId", impressionId);

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "recommend_show", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("recommend_show", data, 1);
    }

    /**
     * Turns clickType into three 0/1 flags and sends them right away as recommend_click.
     */
    public void reportRecommendClick(int source, int type, String smid, String impressionId, int clickType) throws JSONException {
        int click = 0;
        int clickIcon = 0;
        int unInterested = 0;
        // At most one flag is set: 0 sets clickIcon, 1 sets click and 2 sets dislike, while 3 and
        // any other value leave all three at 0. For example, clickType 2 gives dislike 1, click 0,
        // clickIcon 0.
        switch (clickType) {
            case 0:
                clickIcon = 1;
                break;
            case 1:
                click = 1;
                break;
            case 2:
                unInterested = 1;
                break;
            case 3:
                break;
            default:
                break;
        }
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("source", source);
        objectMap.put("type", type + "");
        objectMap.put("id", smid);
        objectMap.put("impressionId", impressionId);
        objectMap.put("dislike", unInterested);
        objectMap.put("click", click);
        objectMap.put("clickIcon", clickIcon);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "recommend_click", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        Map<String, Object> params = new HashMap<>();
        DeliverHelper.fillDeviceParams(BaseApp.getAppContext(), params);
        JSONObject json = new JSONObject(params);
        try {
            json.put("event", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeliverSender deliverSender = new DeliverSender();
        deliverSender.report(json, "recommend_click");
    }

    /**
     * Sends a media_quick_comment event right away with device parameters instead of caching it.
     */
    public void reportMediaQuickComment(int source, String smid, String impressionId) throws JSONException {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("source", source);
        objectMap.put("impressionId", impressionId);
        objectMap.put("smid", smid);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "media_quick_comment", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        Map<String, Object> params = new HashMap<>();
        DeliverHelper.fillDeviceParams(BaseApp.getAppContext(), params);
        JSONObject json = new JSONObject(params);
        try {
            json.put("event", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeliverSender deliverSender = new DeliverSender();
        deliverSender.report(json, "media_quick_comment");
    }

    /**
     * Caches a media_collect event with all numbers turned into strings; string concatenation
     * turns a null impressionId into the text "null".
     */
    public void reportMediaCollect(int source, String smid, int mtype, String impressionId, int actionType, int status) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("source", source + "");
        objectMap.put("smid", smid);
        objectMap.put("mtype", mtype + "");
        objectMap.put("impressionId", impressionId + "");
        objectMap.put("actionType", actionType + "");
        objectMap.put("status", status + "");

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "media_collect", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("media_collect", data, 1);
    }

    /**
     * Same fields and string conversion as reportMediaCollect, cached under media_thumbup.
     */
    public void reportMediaThumbup(int source, String smid, int mtype, String impressionId, int actionType, int status) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("source", source + "");
        objectMap.put("smid", smid);
        objectMap.put("mtype", mtype + "");
        objectMap.put("impressionId", impressionId + "");
        objectMap.put("actionType", actionType + "");
        objectMap.put("status", status + "");

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "media_thumbup", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("media_thumbup", data, 1);
    }

    /**
     * Caches a refresh event from the bean and then resets the bean for its next use; a null bean
     * does nothing.
     */
    public void reportRefresh(UpRefreshBean upRefreshBean) {
        if (null == upRefreshBean) {
            return;
        }
        Map<String, Object> objectMap = new HashMap<>();


        int from = upRefreshBean.getFrom();
        int smt = upRefreshBean.getSource();
        int refreshType = upRefreshBean.getRefreshStyle();
        int status = upRefreshBean.getStatus();
        String errorStatus = upRefreshBean.getErrorMsg();

        // Every field except refreshStyle is stored as a string, and a null error message becomes
        // the text "null" through concatenation.
        objectMap.put("from", "" + from);
        objectMap.put("source", "" + smt);
        objectMap.put("refreshStyle", refreshType);
        objectMap.put("status", "" + status);
        objectMap.put("errorMsg", "" + errorStatus);

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "refresh", objectMap);
        JSONArray array = new JSONArray();

        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("refresh", data, 1);
        // The reset comes after saveInCache, so the cached string keeps the values read before it.
        upRefreshBean.reSet();
    }

    /**
     * Caches a media_share event with each field turned into a string, so a null smid or
     * impressionId becomes "null", and then resets the bean.
     */
    public void reportMediaShare(UpMediaShareBean upMediaShareBean) {
        if (null == upMediaShareBean) {
            return;
        }
        Map<String, Object> objectMap = new HashMap<>();

        int source = upMediaShareBean.source;//来源
        int module = upMediaShareBean.module;//模块
        String smid = upMediaShareBean.smid;
        int mtype = upMediaShareBean.mtype;//上报字段
        int way = upMediaShareBean.way; //分享的渠道
        String impressionId = upMediaShareBean.impressionId;
        int status = upMediaShareBean.status;//状态

        objectMap.put("source", "" + source);
        objectMap.put("module", "" + module);
        objectMap.put("smid", "" + smid);
        objectMap.put("mtype", "" + mtype);
        objectMap.put("way", "" + way);
        objectMap.put("impressionId", "" + impressionId);
        objectMap.put("status", "" + status);

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "media_share", objectMap);
        JSONArray array = new JSONArray();

        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("media_share", data, 1);
        upMediaShareBean.reSet();
    }

    /**
     * 上报评论
     *
     * @param bean       评论统计信息
     * @param status     状态
     * @param actionType 操作类型
     * @param comment    评论语
     */
    public void reportMediaComment(FeedCommentStatisticsBean bean, String status, String actionType, String comment) {
        // Once this check passes, the map gets the bean's impression id, smid, module and source
        // next to the caller's status, action type and comment.
        if (null == bean) {
            return;
        }

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("status", status);
        objectMap.put("actionType", actionType);
        objectMap.put("comment", comment);
        if (null != bean) {
            objectMap.put("impressionId", bean.getImpressionId());
            objectMap.put("smid", bean.getSmid());
            objectMap.put("module", bean.getModule());
            objectMap.put("source", bean.getSource());
        }

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "media_comment", objectMap);
        JSONArray array = new JSONArray();

        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("media_comment", data, 1);
    }

    /**
     * Caches a bottom_tab_click event carrying only the numeric source.
     */
    public void reportBottomTabClick(int source) {
        Map<String, Object> event = new HashMap<>();
        event.put("source", source);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "bottom_tab_click", event);
        DeliverHelper.saveInCache("bottom_tab_click", new JSONObject(event).toString(), 1);
    }

    /**
     * Caches a shoot_publish event built from the record. Any exception while building it, such as
     * a publishTime that does not parse or a null record, is caught, and no event is cached.
     */
    public void videoShootPublish(MpRecord record, int isSuccess, String publishUrl,int uploadTime, String smid) {
        try {
            Map<String, Object> event = new HashMap<>();
            event.put("uploadType", record.videoType + "");
            event.put("status", isSuccess + "");
            event.put("shootFrom", "1");
            // DecimalFormat "##0.0" keeps one decimal digit, rounding half-even, and at least one
            // integer digit: 7.26 becomes "7.3" and 0.04 becomes "0.0".
            DecimalFormat df = new DecimalFormat("##0.0");
            String videoDuration = df.format(record.duration);
            event.put("videoDuration", videoDuration);
            Log.i("shootlog", "videoDuration------>" + videoDuration);
            // Float.parseFloat throws on text that is not a number, which sends control to the
            // catch below and drops the event.
            String publishTime = df.format(Float.parseFloat(record.publishTime));
            event.put("publishTime", publishTime);
            Log.i("shootlog", "publishTime------>" + publishTime);
            if (StringUtils.isNotEmpty(record.desc)) {
                event.put("describe", StringUtils.getLenText(StringUtils.getStringLength(record.desc)));
                event.put("title", StringUtils.getLenText(StringUtils.getStringLength(record.desc)));
            } else{
                event.put("describe", "");
                event.put("title", "");
            }
            event.put("cover", "0");
            event.put("publishStatus", publishUrl);

            if (StringUtils.isNotEmpty(smid)){
                event.put("smid", smid);
            } else{
                event.put("smid", "");
            }

            //checkbox选中的状态
            if (record.isWeiboSelected) {
                // Together with the outer check: weibo and wx both selected give "3", weibo only
                // "1", wx only "2", and neither "0".
                if (record.isWxSelected) {
                    event.put("share", "3");
                } else {
                    event.put("share", "1");
                }
            } else {
                if (record.isWxSelected) {
                    event.put("share", "2");
                } else {
                    event.put("share", "0");
                }
            }

            event.put("position", null != record.location ? record.location.getName() : "");
            // A recordType of 2 is stored as mtype "1", and any other type as "2".
            event.put("mtype", record.recordType == 2 ? "1" : "2");
            event.put("topic", "");
            DeliverHelper.fillEventParams(System.currentTimeMillis(), "shoot_publish", event);
            DeliverHelper.saveInCache("shoot_publish", new JSONObject(event).toString(), 1);
        } catch (Exception e) {
        }
    }

    /**
     * The first three fields are always put; the other four are added only when hasText finds them
     * non-null and non-empty, so absent fields do not show up as empty keys.
     */
    public void reportPushArrive(String pushType, String msgId, String msgType, String fromSuid, String smid, String sCommentId, String from) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("pushType", pushType);
        objectMap.put("msgId", msgId);
        objectMap.put("msgType", msgType);
        // hasText returns false for both null and "", so either one leaves the key out.
        if (hasText(fromSuid)) {
            objectMap.put("fromSuid", fromSuid);
        }
        if (hasText(smid)) {
            objectMap.put("smid", smid);
        }
        if (hasText(sCommentId)) {
            objectMap.put("sCommentId", sCommentId);
        }
        if (hasText(from)) {
            objectMap.put("from", from);
        }

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "push_arrive", objectMap);
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("push_arrive", data, 1);
    }

    /**
     * Same field rules as reportPushArrive, cached under push_click.
     */
    public void reportPushClick(String pushType, String msgId, String msgType, String fromSuid, String smid, String sCommentId, String from) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("pushType", pushType);
        objectMap.put("msgId", msgId);
        objectMap.put("msgType", msgType);
        if (hasText(fromSuid)) {
            objectMap.put("fromSuid", fromSuid);
        }
        if (hasText(smid)) {
            objectMap.put("smid", smid);
        }
        if (hasText(sCommentId)) {
            objectMap.put("sCommentId", sCommentId);
        }
        if (hasText(from)) {
            objectMap.put("from", from);
        }

        DeliverHelper.fillEventParams(System.currentTimeMillis(), "push_click", objectMap);
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("push_click", data, 1);
    }

    /**
     * Caches a launch_duration event; the producer string is stored under the key "type".
     */
    public void reportLaunchDuration(String launchDuration, String splashAdDuration, String producer) {
        Log.e("launchDuration","launchDuration: "+launchDuration+","+splashAdDuration);
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("duration", launchDuration);
        objectMap.put("splashduration", splashAdDuration);
        objectMap.put("type", producer);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "launch_duration", objectMap);
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("launch_duration", data, 1);
    }

    /**
     * True only for a non-null string of length at least 1, using TextUtils.isEmpty.
     */
    public boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    // popupExposure（弹窗曝光）
    public void reportPopupExposure(int source,String popupType){
        // Caches a popupExposure event with the numeric source turned into a string.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("source", source + "");
        objectMap.put("popupType", popupType);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "popupExposure", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("popupExposure", data, 1);
    }

    // clickbutton（点击按钮）
    public void reportClickButton(int source,String buttonName){
        // Caches a clickbutton event with the source as a string and the button name as given.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("source", source + "");
        objectMap.put("buttonName", buttonName);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "clickbutton", objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("clickbutton", data, 1);
    }

    /**
     * Caches a clickBanner event; the order number is stored as a string.
     */
    public void reportClickBanner(int triggerOrdernumber,String contentName){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("triggerOrdernumber",triggerOrdernumber+"");
        objectMap.put("contentName",contentName);
        DeliverHelper.fillEventParams(System.currentTimeMillis(),"clickBanner",objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("clickBanner",data,1);
    }

    // plugin_status（插件状态）
    public void reportPluginStatus(String pluginVersion,String pluginType,String pluginStatus,String isInstall,String ifuseBeforeInstall){
        // The arguments go into the map in the order they are passed: isInstall is stored under
        // ifuse_before_install and ifuseBeforeInstall under duration.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("pluginVersion",pluginVersion + "");
        objectMap.put("pluginType",pluginType + "");
        objectMap.put("pluginStatus",pluginStatus + "");
        objectMap.put("ifuse_before_install",isInstall);
        objectMap.put("duration",ifuseBeforeInstall);
        DeliverHelper.fillEventParams(System.currentTimeMillis(),"plugin_status",objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("plugin_status",data,1);
    }

    /**
     * Caches a set event with isOpen as 1 or 0 and a fixed type "1".
     */
    public void reportSettings(boolean open){
        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("isOpen",open ? 1 : 0);
        objectMap.put("type","1");
        DeliverHelper.fillEventParams(System.currentTimeMillis(),"set",objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("set",data,1);
    }

    /**
     * Caches a Tab_click event in which the key and the event name are both "Tab_click".
     */
    public void reportTabClick(String tabClick){
        Log.e("DeliverStatistics","Tab_click: "+tabClick);
        Map<String,Object> objectMap = new HashMap<>();
        objectMap.put("Tab_click",tabClick);
        DeliverHelper.fillEventParams(System.currentTimeMillis(),"Tab_click",objectMap);
        JSONArray array = new JSONArray();
        array.put(new JSONObject(objectMap));
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("Tab_click",data,1);
    }

    /**
     * Caches a location event with longitude and latitude stored as the strings passed in.
     */
    public void reportLocation(String lng,String lat){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("lng", lng);
        objectMap.put("lat", lat);
        DeliverHelper.fillEventParams(System.currentTimeMillis(), "location", objectMap);
        String data = new JSONObject(objectMap).toString();
        DeliverHelper.saveInCache("location", data, 1);
    }

}
