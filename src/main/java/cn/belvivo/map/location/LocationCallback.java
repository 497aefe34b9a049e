/*
 * Delivers a fix's error code together with its PoiInfo, which is null when the fix failed.
 */
package cn.belvivo.map.location;

import cn.belvivo.map.api.DTO.PoiInfo;

public interface LocationCallback {
  void onLocationResult(int errCode, PoiInfo poiInfo);
}
