package cn.belvivo.smart_home.module.heatmap.search;

import java.io.Serializable;

/**
 * Address picked on the heat-map search page, handed back to the map under
 * "key_of_address_search". lat/lng are the point; used marks that the map has already moved to it.
 */
public class SearchAddressDto implements Serializable {

    public double lat;
    public double lng;
    private String address;
    private String poiId;
    private boolean used;

    public SearchAddressDto(String address, double lat, double lng) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public SearchAddressDto(String address, double lat, double lng, String poiId) {
        this(address, lat, lng);
        this.poiId = poiId;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
