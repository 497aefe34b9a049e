/*
 * Runs asynchronous POI searches through the AMap search SDK. init must be called first to store
 * the application context. Both public entry points delegate to doSearch, which builds a
 * PoiSearch.Query, adds a location with distance sorting and a circular bound when they are given,
 * then starts searchPOIAsyn. The result arrives in the SDK callback, where
 * AddressConverter.fromPoiResult turns it into a PoiNode list that goes to the listener with the
 * SDK result code.
 */
package cn.belvivo.map.poi;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import cn.belvivo.map.address.AddressConverter;
import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.poi.listener.PoiSearchListener;

public class PoiSearchUtil {

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    private static void doSearch(String keyword, String category, String city, int limit, int page,
                                 boolean cityLimit, boolean requireSubPois, LatLng2 currentPoint,
                                 SearchRange searchRange, PoiSearchListener listener) {
        // Fails fast with a RuntimeException if init was never called.
        if (appContext == null) {
            throw new RuntimeException("CaocaoMapManager \u6ca1\u6709\u521d\u59cb\u5316");
        }
        PoiSearch.Query query = new PoiSearch.Query(keyword, category, city);
        query.setPageSize(limit);
        query.setPageNum(page);
        // Asks the SDK for the extended result set rather than the base fields only.
        query.setExtensions("all");
        // Only the nearby search passes a point; it becomes the sort origin, so results come back
        // nearest first.
        if (currentPoint != null) {
            query.setLocation(new LatLonPoint(currentPoint.getLatitude(), currentPoint.getLongitude()));
            query.setDistanceSort(true);
        }
        query.requireSubPois(requireSubPois);
        query.setCityLimit(cityLimit);
        PoiSearch poiSearch = new PoiSearch(appContext, query);
        // Both public entry points pass null here, so no circular bound is set through them.
        if (searchRange != null) {
            final double latitude = searchRange.getLatitude();
            final double longitude = searchRange.getLongitude();
            final int radius = searchRange.getRadius();
            final boolean areaLimit = searchRange.isIncludeBoundary();
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), radius, areaLimit));
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Converts the raw result together with the requested city and forwards the SDK
                // result code i unchanged.
                listener.onPoiResult(AddressConverter.fromPoiResult(poiResult, city), i);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Returns immediately; the result only arrives through the listener registered above.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 地图搜索，(基于高德)
     * @param keyword 搜索关键字
     * @param category POI 类型
     * @param city 可选值：citycode、adcode 和 cityname
     * @param limit 搜索一页返回地址数
     * @param page 当前页数
     * @param cityLimit 是否仅在 city 内搜索
     * @param requireSubPois 是否返回子 POI
     */
    public static void searchPoi(String keyword, String category, String city, int limit, int page,
                                 boolean cityLimit, boolean requireSubPois, PoiSearchListener listener) {
        // Passes a null point and a null range, so there is no distance sort and no bound.
        doSearch(keyword, category, city, limit, page, cityLimit, requireSubPois, null, null, listener);
    }

    /**
     * 周边搜索，按从近往远排序
     * @param keyword 搜索关键字
     * @param category POI 类型
     * @param city 可选值：citycode、adcode 和 cityname
     * @param limit 搜索一页返回地址数
     * @param page 当前页数
     * @param cityLimit 是否仅在 city 内搜索
     * @param requireSubPois 是否返回子 POI
     * @param centerPoint 搜索中心点
     */
    public static void searchPoiNearby(String keyword, String category, String city, int limit, int page,
                                       boolean cityLimit, boolean requireSubPois, LatLng2 centerPoint,
                                       PoiSearchListener listener) {
        // centerPoint becomes the query location with distance sorting; no circular bound is
        // applied.
        doSearch(keyword, category, city, limit, page, cityLimit, requireSubPois, centerPoint, null, listener);
    }

}
