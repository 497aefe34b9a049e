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
        if (result == null) {
            return null;
        }
        PoiInfo p = AddressConverter.fromRegeocode(result);
        if (p == null) {
            return null;
        }
        AddressInfo a = new AddressInfo();
        a.setTitle(p.getTitle());
        a.setSnippet(p.getSnippet());
        a.setLatitude(p.getLatitude());
        a.setLongitude(p.getLongitude());
        a.setProvince(p.getProvince());
        a.setCity(p.getCity());
        a.setDistrict(p.getDistrict());
        a.setStreet(p.getStreet());
        a.setCityCode(p.getCityCode());
        a.setTel(p.getTel());
        a.setPostCode(p.getPostCode());
        a.setType(p.getType());
        a.setTypeCode(p.getTypeCode());
        a.setDistance(p.getDistance());
        a.setPoiId(p.getPoiId());
        return a;
    }
}
