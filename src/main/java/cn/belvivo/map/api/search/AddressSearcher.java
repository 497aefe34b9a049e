/*
 * Thin adapter around PoiSearchUtil: it passes the query through and turns the PoiNode list it
 * gets back into the PoiInfo list that SearchCallback expects.
 */
package cn.belvivo.map.api.search;

import java.util.ArrayList;
import java.util.List;

import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.DTO.PoiNode;
import cn.belvivo.map.api.search.callback.SearchCallback;
import cn.belvivo.map.poi.PoiSearchUtil;
import cn.belvivo.map.poi.listener.PoiSearchListener;

/**
 * Keyword address search for the search pages; runs through PoiSearchUtil and hands the places on
 * as PoiInfo.
 */
public class AddressSearcher {

    /**
     * Every argument goes to PoiSearchUtil.searchPoi unchanged and in the same order; limit and
     * page pick which page of results comes back.
     */
    public static void search(String keyword, String category, String city, int limit, int page,
                              boolean cityLimit, boolean requireSubPois, final SearchCallback callback) {
        PoiSearchUtil.searchPoi(keyword, category, city, limit, page, cityLimit, requireSubPois,
                new PoiSearchListener() {
                    @Override
                    public void onPoiResult(List<PoiNode> poiNodeList, int resultCode) {
                        // A null callback is allowed; the search still runs and its result is
                        // dropped.
                        if (callback != null) {
                            // A null list stays null. Otherwise the nodes are copied into a new
                            // list typed as PoiInfo, and the result code is passed through
                            // unchanged.
                            callback.onResult(poiNodeList == null ? null : new ArrayList<PoiInfo>(poiNodeList), resultCode);
                        }
                    }
                });
    }
}
