package cn.belvivo.map.api.search.callback;

import java.util.List;

import cn.belvivo.map.api.DTO.PoiInfo;

/**
 * Result of an address search: the found places and the search's result code (1000 = success).
 */
public interface SearchCallback {
    void onResult(List<PoiInfo> searchAddressInfos, int errorCode);
}
