/*
 * Receives a reverse-geocode result, its centre point and the result code.
 */
package cn.belvivo.map.listener;

import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.api.DTO.LatLng2;

public interface RegeocodeListener {

    boolean onRegeocode(PoiInfo poiInfo, LatLng2 centerPointInfo, int resCode);
}
