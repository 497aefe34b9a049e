// Stand-in for the AMap search SDK (results need vendor servers; answered here from a small local data set):
// POI search. Matches the keyword against names, addresses and type descriptions (the category against type
// codes and descriptions), filters by city and bound, sorts by distance when asked, then pages.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public static final String EXTENSIONS_ALL = "all";
    public static final String EXTENSIONS_BASE = "base";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query implements Cloneable {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private String extensions = EXTENSIONS_BASE;
        private LatLonPoint location;
        private boolean distanceSort = true;
        private boolean requireSubPois;
        private boolean cityLimit;

        public Query(String keyword, String category) {
            this(keyword, category, null);
        }

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public boolean isRequireSubPois() {
            return requireSubPois;
        }

        public void requireSubPois(boolean requireSubPois) {
            this.requireSubPois = requireSubPois;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound implements Cloneable {
        public static final String BOUND_SHAPE = "Bound";
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Filters the local data set on the calling thread, so it cannot fail on network errors as the
     * SDK's call can; the extensions and requireSubPois settings are never read, and items never
     * carry sub-POIs.
     */
    public PoiResult searchPOI() throws AMapException {
        if (query == null || (isEmpty(query.getQueryString()) && isEmpty(query.getCategory()) && bound == null)) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint origin = bound != null ? bound.getCenter() : query.getLocation();
        List<LocalPlaces.Place> matches = new ArrayList<>();
        for (LocalPlaces.Place pl : LocalPlaces.all()) {
            if (!matchesText(pl)) {
                continue;
            }
            if (query.getCityLimit() && !pl.inCity(query.getCity())) {
                continue;
            }
            if (bound != null && bound.getCenter() != null
                    && LatLonPoint.distance(bound.getCenter(), pl.point()) > bound.getRange()) {
                continue;
            }
            matches.add(pl);
        }
        if (origin != null && (bound != null ? bound.isDistanceSort() : query.isDistanceSort())) {
            LocalPlaces.sortByDistance(matches, origin);
        }
        int size = Math.max(1, query.getPageSize());
        int page = Math.max(1, query.getPageNum());
        int from = (page - 1) * size;
        ArrayList<PoiItem> pageItems = new ArrayList<>();
        for (int i = from; i < matches.size() && i < from + size; i++) {
            pageItems.add(LocalPlaces.toPoiItem(matches.get(i), origin));
        }
        int pageCount = (matches.size() + size - 1) / size;
        return new PoiResult(query, bound, pageItems, pageCount);
    }

    public void searchPOIAsyn() {
        // The search runs on the main thread inside this task; the SDK runs it on a worker thread
        // and posts only the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    listener.onPoiSearched(searchPOI(), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    listener.onPoiSearched(null, e.getErrorCode());
                }
            }
        });
    }

    public PoiItem searchPOIId(String poiId) throws AMapException {
        for (LocalPlaces.Place pl : LocalPlaces.all()) {
            if (pl.id.equals(poiId)) {
                return LocalPlaces.toPoiItem(pl, null);
            }
        }
        return null;
    }

    public void searchPOIIdAsyn(final String poiId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    PoiItem item = searchPOIId(poiId);
                    listener.onPoiItemSearched(item, AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    listener.onPoiItemSearched(null, e.getErrorCode());
                }
            }
        });
    }

    private boolean matchesText(LocalPlaces.Place pl) {
        String kw = query.getQueryString();
        String cat = query.getCategory();
        boolean kwOk = isEmpty(kw) || pl.name.contains(kw) || (pl.address != null && pl.address.contains(kw))
                || (pl.typeDes != null && pl.typeDes.contains(kw));
        boolean catOk = true;
        if (!isEmpty(cat)) {
            catOk = false;
            for (String c : cat.split("\\|")) {
                if (c.isEmpty()) {
                    continue;
                }
                if ((pl.typeCode != null && (pl.typeCode.equals(c) || (c.length() <= 4 && pl.typeCode.startsWith(c))))
                        || (pl.typeDes != null && pl.typeDes.contains(c))) {
                    catOk = true;
                    break;
                }
            }
        }
        return kwOk && catOk;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
