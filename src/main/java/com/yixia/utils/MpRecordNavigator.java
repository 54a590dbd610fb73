/*
 * Opens a plugin's recording and draft screens through one static RouterBridge that every method
 * shares. Both open methods require isReady; otherwise they store false under CAMERA_INIT_KEY and
 * show a wait toast. openRecordPage first requests storage read and write permissions, then starts
 * the record activity with the MpRecord. registerCallback hooks the same bridge to an EventBus
 * kept in Preferences before setting its callback.
 */
package com.yixia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yixia.base.AppPrefKeys;
import com.yixia.base.preference.Preferences;
import com.yixia.bean.record.MpRecord;
import com.yixia.plugin.router.PluginRouter;
import com.yixia.provider.basebridge.router.RouterBridge;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class MpRecordNavigator {

    static RouterBridge routerBridge = new PluginRouter();

    public static void openRecordPage(Context context, MpRecord mpRecord) {
        if (routerBridge.isReady()) {
            // The context is cast to Activity, so callers must pass one; RxPermissions.request
            // emits one Boolean, true only when both permissions are granted.
            new   RxPermissions((Activity) context).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onPermissionResult((Boolean) o);
                  }

                public void onPermissionResult(Boolean aBoolean){
                    if (aBoolean) {
                        Bundle bundle = new Bundle();
                        Intent intent = routerBridge.createIntent("com.yixia.plugin.insrecordplugin", "com.yixia.mprecord.record.MpRecordActivity");
                        // The MpRecord goes into an inner Bundle under extra_record, and that
                        // Bundle rides on the intent under RouterBundle.
                        bundle.putSerializable("extra_record", mpRecord);
                        intent.putExtra("RouterBundle", bundle);
                        routerBridge.startActivity(context, intent);
                    }else{
                        Toast.makeText(context, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    }
                }
            });



        } else {
            Preferences.put(AppPrefKeys.CAMERA_INIT_KEY,false);
            Toast.makeText(context,"拍摄初始化中，请稍等",Toast.LENGTH_SHORT).show();
        }
    }
    public static void registerCallback(RouterBridge.Callback callback){
        Object obj = Preferences.get("bus", null);

        if (obj != null) {
            EventBus bus = (EventBus) obj;
            // EventBus throws when the same subscriber registers twice, so this check lets
            // registerCallback be called repeatedly; without a bus under "bus" only the callback
            // is set.
            if (!bus.isRegistered(routerBridge)){
                bus.register(routerBridge);
            }
        }
        routerBridge.setCallback(callback);
    }
    public static boolean isPluginReady(){
        return routerBridge.isReady();
    }

    public static void openDraftPage(Context context){
        if (routerBridge.isReady()) {
            Bundle bundle = new Bundle();
            Intent intent= routerBridge.createIntent("com.yixia.plugin.insrecordplugin","com.yixia.mprecord.draft.MpRecordDraftActivity");
            intent.putExtra("RouterBundle", bundle);
            routerBridge.startActivity(context, intent);
          } else {
            Preferences.put(AppPrefKeys.CAMERA_INIT_KEY,false);
            Toast.makeText(context,"拍摄初始化中，请稍等",Toast.LENGTH_SHORT).show();
        }
    }
}
