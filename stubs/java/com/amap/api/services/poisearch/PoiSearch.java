package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK, which cannot be had here: searches the places of StandInMap by
 * keyword (in title or address), type and city, or around a center within a radius, and returns
 * one page of them.
 */
public class PoiSearch {

    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public PoiResult searchPOI() {
        List<PoiItem> candidates = bound != null
                ? StandInMap.around(bound.center, bound.radius) : StandInMap.places();
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : candidates) {
            if (!isEmpty(query.keyword) && !item.getTitle().contains(query.keyword)
                    && !item.getSnippet().contains(query.keyword)) {
                continue;
            }
            if (!isEmpty(query.category) && !item.getTypeDes().contains(query.category)) {
                continue;
            }
            // Within a bound the city does not narrow the search further.
            if (bound == null && !item.inCity(query.city)) {
                continue;
            }
            found.add(item);
        }
        if (bound != null && bound.isDistanceSort) {
            StandInMap.sortByDistance(found);
        }
        int pageSize = query.pageSize > 0 ? query.pageSize : 20;
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        int from = Math.min((Math.max(query.pageNum, 1) - 1) * pageSize, found.size());
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(from + pageSize, found.size())));
        return new PoiResult(page, pageCount);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * keyword and category: either may be empty; city: name, city code or ad code, empty for
         * everywhere.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Pages count from 1.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.isDistanceSort = isDistanceSort;
        }
    }
}
