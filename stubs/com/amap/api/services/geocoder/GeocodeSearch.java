// Stand-in for the AMap search SDK (results need vendor servers; answered here from a small local data set):
// geocoding. Reverse geocoding answers from the nearest place of the local data set (its city, district and
// street) and lists the places within the query's radius, nearest first; forward geocoding matches names.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    public static final String EXTENSIONS_ALL = "all";
    public static final String EXTENSIONS_BASE = "base";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the calling thread from local data and ignores the query's coordinate type and
     * extensions, whereas the SDK queries the service, can fail on network errors and converts GPS
     * coordinates when that type asks for it.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint p = query.getPoint();
        LocalPlaces.Place nearest = LocalPlaces.nearest(p);
        RegeocodeAddress address = new RegeocodeAddress();
        if (nearest == null) {
            address.setFormatAddress("");
            return address;
        }
        address.setProvince(nearest.province);
        address.setCity(nearest.city);
        address.setCityCode(nearest.cityCode);
        address.setDistrict(nearest.district);
        address.setAdCode(nearest.adCode);
        StreetNumber sn = new StreetNumber();
        sn.setStreet(nearest.street);
        sn.setNumber(nearest.number);
        sn.setLatLonPoint(nearest.point());
        sn.setDistance(LatLonPoint.distance(p, nearest.point()));
        address.setStreetNumber(sn);
        address.setFormatAddress(nearest.province + (nearest.province.equals(nearest.city) ? "" : nearest.city)
                + nearest.district + nearest.street + nearest.number);
        List<PoiItem> pois = new ArrayList<>();
        List<AoiItem> aois = new ArrayList<>();
        for (LocalPlaces.Place pl : LocalPlaces.near(p, query.getRadius())) {
            PoiItem item = LocalPlaces.toPoiItem(pl, p);
            pois.add(item);
            if (pl.aoi) {
                AoiItem aoi = new AoiItem();
                aoi.setId(pl.id);
                aoi.setName(pl.name);
                aoi.setAdcode(pl.adCode);
                aoi.setLocation(pl.point());
                aois.add(aoi);
            }
        }
        address.setPois(pois);
        address.setAois(aois);
        return address;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)),
                            AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    listener.onRegeocodeSearched(null, e.getErrorCode());
                }
            }
        });
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        if (query == null || query.getLocationName() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<GeocodeAddress> out = new ArrayList<>();
        for (LocalPlaces.Place pl : LocalPlaces.all()) {
            if (pl.inCity(query.getCity()) && (pl.name.contains(query.getLocationName())
                    || (pl.address != null && pl.address.contains(query.getLocationName())))) {
                GeocodeAddress a = new GeocodeAddress();
                a.setFormatAddress(pl.province + pl.city + pl.district + pl.address);
                a.setProvince(pl.province);
                a.setCity(pl.city);
                a.setDistrict(pl.district);
                a.setAdcode(pl.adCode);
                a.setLatLonPoint(pl.point());
                // Every match gets this one level, while the service sets the level from what the
                // name matched, such as a city or a road.
                a.setLevel("兴趣点");
                out.add(a);
            }
        }
        return out;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    listener.onGeocodeSearched(new GeocodeResult(query, getFromLocationName(query)),
                            AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    listener.onGeocodeSearched(null, e.getErrorCode());
                }
            }
        });
    }

    /**
     * Both async methods run the search itself on the main thread here; the SDK searches on a
     * worker thread and posts only the callback.
     */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
