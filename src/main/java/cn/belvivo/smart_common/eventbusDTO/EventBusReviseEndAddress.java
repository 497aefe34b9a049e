/*
 * Immutable EventBus event carrying a new end address: its display text, latitude, longitude and
 * POI id, all set once in the constructor. The coordinates are doubles here, not the strings that
 * the arrival request sends.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 修改终点（posted sticky by the travel address search）
 */
public class EventBusReviseEndAddress {

    private String address;
    private double lat;
    private double lng;
    private String poiId;

    public EventBusReviseEndAddress(String address, double lat, double lng, String poiId) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.poiId = poiId;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoiId() {
        return poiId;
    }
}
