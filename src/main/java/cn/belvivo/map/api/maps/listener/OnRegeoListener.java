package cn.belvivo.map.api.maps.listener;

import cn.belvivo.map.api.DTO.AddressInfo;
import cn.belvivo.map.api.DTO.LocationInfo;

/**
 * The address found for the point at the map's centre, with the search's result code; true when the
 * listener has consumed it.
 */
public interface OnRegeoListener {
    boolean onRegeo(AddressInfo addressInfo, LocationInfo locationInfo, int resultCode);
}
