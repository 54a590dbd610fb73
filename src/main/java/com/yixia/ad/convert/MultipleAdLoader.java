/*
 * Requests the ads configured for one page slot and converts them for display. getPoADs finds the
 * slot in the config JSON held by AdSettings, and loadAds sends one request covering each
 * configured ad id through the SDK. The callback converts each response with the given converter,
 * caches it by the item's feed position and tells the listener. Callers get results only through
 * the listener, and only for FeedAD results.
 */
package com.yixia.ad.convert;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.yixia.ad.AdSettings;
import com.yixia.ad.data.FeedAD;
import com.yixia.ad.data.POAD;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.sdk.YXMultipleAd;
import com.yixia.sdk.listener.YXMultipleAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.AdsModel;
import com.yixia.sdk.model.AdsTuple;
import com.yixia.sdk.model.XResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleAdLoader<T> {

    private AdResultConverter<T> converter;
    /**
     * Maps a feed position to its converted ad. It is replaced by an empty map on each load that
     * finds configured ads, then filled from the SDK callback.
     */
    private SparseArray<T> adCache;
    public LoadListener listener;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public MultipleAdLoader(AdResultConverter<T> converter) {
        this.converter = converter;
    }

    /**
     * Uses the same SDK key, "16", as AdManager. pageid and position select the config entry, and
     * that entry's items carry their own positions, which become the cache keys.
     */
    public void loadAds(final Context context, int pageid, int position) {
        try {
            List<AdsModel> adsModelList = new ArrayList<AdsModel>();
            AdSize size = AdSize.create(750, 422);
            final List<POAD> poads = getPoADs(pageid, position);
            if (poads != null && poads.size() > 0) {
                // When nothing is configured, no request is sent and the earlier cache is left as
                // it was.
                adCache = new SparseArray<>();
                for (POAD poad : poads) {
                    // Each ad id becomes one AdsModel keyed by the id as a string, at the 750 by
                    // 422 size.
                    adsModelList.add(new AdsModel("" + poad.ad_id, size, 1, null, null, null));
                }
            }
            if (adsModelList != null && adsModelList.size() > 0) {
                Log.e("sundu_AD", "load start");
                new YXMultipleAd(context, "16", new YXMultipleAdListener() {
                    @Override
                    public void onLoaded(AdsTuple tuple) {
                        Log.e("sundu_AD", "onLoadSucceeded start");
                        if (tuple != null) {
                            try {
                                if (poads != null) {
                                    for (int i = 0; i < poads.size(); i++) {
                                        // Responses are looked up by the same string ad id that
                                        // was sent. Ads with no response or an empty idea list are
                                        // skipped.
                                        XResponseEntity entity = tuple.getResponseEntity(String.valueOf(poads.get(i).getAd_id()));
                                        if (entity == null) {
                                            continue;
                                        }
                                        List<XResponseEntity.XIdeaEntity> ideaEntityList = entity.getIdeaList();
                                        if (ideaEntityList == null || ideaEntityList.size() <= 0) {
                                            continue;
                                        }
                                        T cache = converter.convert(ideaEntityList);
                                        if (cache != null) {
                                            adCache.put(poads.get(i).position, cache);
                                            if (listener != null && cache instanceof FeedAD) {
                                                listener.onAdReady(poads.get(i).position, (FeedAD) cache);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An exception ends the loop, so ads after the failing one are
                                // neither cached nor reported.
                                Logger.e("sundu_AD", "onLoadSucceeded e:" + e.getMessage());
                            }
                        }
                        Logger.e("sundu_AD", "onLoadSucceeded complete");
                    }

                    @Override
                    public void onNoAd(int code) {
                        // When the SDK reports no ad, it is only logged and the listener hears
                        // nothing.
                        Logger.e("sundu_AD", "onError");
                    }
                }, adsModelList).load();
            }
        } catch (Exception e) {
            Logger.e("sundu_AD", "ad request Exception:" + e.getMessage());
        }
    }

    /**
     * Expects config shaped as {"pageId": {"position": [{"position": p, "ad_id": id}, ...]}}, so
     * pageId 3 with position 0 reads config["3"]["0"]. Missing fields read as 0. No config, no
     * entry or a parse error gives an empty list, and an error partway through keeps the items
     * already added.
     */
    public ArrayList<POAD> getPoADs(int pageId, int position) {
        ArrayList<POAD> poadList = new ArrayList<POAD>();
        try {
            String adConfig = AdSettings.getInstance().getConfigJson();
            if (StringUtils.isNotEmpty(adConfig)) {
                JSONObject jsonObject = new JSONObject(adConfig);
                JSONObject adobj = jsonObject.optJSONObject(String.valueOf(pageId));
                if (adobj != null) {
                    JSONArray jsonArray = adobj.optJSONArray(String.valueOf(position));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject po = jsonArray.optJSONObject(i);
                            POAD poad = new POAD(po.optInt("position"), po.optInt("ad_id"));
                            if (poad != null)
                                poadList.add(poad);
                        }
                    }
                }
            }
        } catch (Exception e2) {

        }
        return poadList;
    }

    public interface LoadListener {
        public void onAdReady(int position, FeedAD tuple);
    }
}
