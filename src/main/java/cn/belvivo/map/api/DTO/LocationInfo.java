package cn.belvivo.map.api.DTO;

/**
 * A point (latitude, longitude) of the map, e.g. the point a reverse geocode was asked for.
 */
public class LocationInfo extends LatLng2 {

    public LocationInfo(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
