/*
 * Runs an asynchronous reverse geocode through the AMap search service and hands the outcome to a
 * RegeocodeListener. reverseGeocode builds the query, registers a one-off callback that turns a
 * successful result into a PoiInfo plus the queried point as a LatLng2, and then starts the
 * search. The two shorter overloads only fill in the 200 m radius and unpack a LatLng2.
 */
package cn.belvivo.map.geocode;

import android.content.Context;

import cn.belvivo.map.address.AddressConverter;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.PoiInfo;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地理编码
 */

public class GeocodeHelper {


    /**
     * The listener is called exactly once, from the search callback, after this method has already
     * returned.
     */
    public static void reverseGeocode(Context context, double lat, double lng, float maxDistanceMeter, final RegeocodeListener listener){
        RegeocodeQuery query= new RegeocodeQuery(new LatLonPoint(lat, lng), maxDistanceMeter, GeocodeSearch.AMAP);
        // "all" asks the service for extended results rather than the basic address only.
        query.setExtensions("all");

        // Uses the application context, so the search does not hold on to an Activity.
        GeocodeSearch geocoderSearch = new GeocodeSearch(context.getApplicationContext());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                // A result only counts when it is non-null and the code equals the AMap success
                // code.
                if(regeocodeResult != null && resultCode == AMapException.CODE_AMAP_SUCCESS){
                    // The centre is read back from the query attached to the result, not from the
                    // lat/lng arguments.
                    LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
                    LatLng2 centerInfo = new LatLng2(point.getLatitude(), point.getLongitude());
                    PoiInfo address = AddressConverter.fromRegeocode(regeocodeResult);
                    listener.onRegeocode(address, centerInfo, resultCode);
                }else {
                    // On failure both values are null, and the raw result code is passed on for
                    // the caller to inspect.
                    listener.onRegeocode(null, null, resultCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // not used
            }
        });

        geocoderSearch.getFromLocationAsyn(query);
    }

    public static void reverseGeocodeDefault(Context context, double lat, double lng, final RegeocodeListener listener){
        // 200 is the search radius in metres.
        reverseGeocode(context, lat, lng, 200, listener);
    }

    public static void reverseGeocodeAt(Context context, LatLng2 centerLatLng, RegeocodeListener listener){
        reverseGeocodeDefault(context, centerLatLng.getLatitude(), centerLatLng.getLongitude(), listener);
    }
}
