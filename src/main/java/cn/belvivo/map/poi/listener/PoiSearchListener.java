/*
 * Callback that receives the converted PoiNode list and the raw search result code from
 * PoiSearchUtil.
 */
package cn.belvivo.map.poi.listener;

import cn.belvivo.map.api.DTO.PoiNode;

import java.util.List;

public interface PoiSearchListener {
    void onPoiResult(List<PoiNode> poiNodeList, int resultCode);
}
