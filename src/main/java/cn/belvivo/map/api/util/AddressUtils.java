/*
 * Adapter from an AMap reverse-geocode result to this module's AddressInfo. It runs the shared
 * AddressConverter, then copies the fields into an AddressInfo so callers receive that type.
 */
package cn.belvivo.map.api.util;

import com.amap.api.services.geocoder.RegeocodeResult;

import cn.belvivo.map.address.AddressConverter;
import cn.belvivo.map.api.DTO.AddressInfo;
import cn.belvivo.map.api.DTO.PoiInfo;

/**
 * Converts reverse-geocode results into AddressInfo.
 */
public class AddressUtils {

    /**
     * The same conversion as AddressConverter.fromRegeocode, as an AddressInfo; null for a null
     * result.
     */
    public static AddressInfo toAddressInfo(RegeocodeResult result) {
        // Checked here so the converter is never called with null.
        if (result == null) {
            return null;
        }
        PoiInfo poiInfo = AddressConverter.fromRegeocode(result);
        // The converter may give null; this is passed through as null.
        if (poiInfo == null) {
            return null;
        }
        // AddressInfo is a subclass of PoiInfo, so the converter's PoiInfo cannot be cast to it.
        // Instead its fields are copied one by one, and any PoiInfo field not listed here stays at
        // its default in the result.
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setTitle(poiInfo.getTitle());
        addressInfo.setSnippet(poiInfo.getSnippet());
        addressInfo.setLatitude(poiInfo.getLatitude());
        addressInfo.setLongitude(poiInfo.getLongitude());
        addressInfo.setProvince(poiInfo.getProvince());
        addressInfo.setCity(poiInfo.getCity());
        addressInfo.setDistrict(poiInfo.getDistrict());
        addressInfo.setStreet(poiInfo.getStreet());
        addressInfo.setCityCode(poiInfo.getCityCode());
        addressInfo.setTel(poiInfo.getTel());
        addressInfo.setPostCode(poiInfo.getPostCode());
        addressInfo.setType(poiInfo.getType());
        addressInfo.setTypeCode(poiInfo.getTypeCode());
        addressInfo.setDistance(poiInfo.getDistance());
        addressInfo.setPoiId(poiInfo.getPoiId());
        return addressInfo;
    }
}
