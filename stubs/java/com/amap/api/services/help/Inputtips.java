package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK, which cannot be had here: suggests the places of StandInMap whose
 * name or address holds the typed words.
 */
public class Inputtips {

    private final InputtipsQuery query;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public List<Tip> requestInputtips() {
        List<Tip> tips = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword;
        for (PoiItem item : StandInMap.places()) {
            if (keyword.isEmpty() || !(item.getTitle().contains(keyword) || item.getSnippet().contains(keyword))) {
                continue;
            }
            if (query.cityLimit && !item.inCity(query.city)) {
                continue;
            }
            tips.add(new Tip(item.getTitle(), item.getProvinceName() + item.getAdName(), item.getSnippet(),
                    item.getLatLonPoint()));
        }
        return tips;
    }
}
