package cn.belvivo.smart_common.balance;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans one drive route through the given points: the first is the start, the last the end and
 * the ones between are passed as waypoints. The result goes to the listener.
 */
public class RoutePlanner {

    private static final RoutePlanner INSTANCE = new RoutePlanner();

    public static RoutePlanner getInstance() {
        return INSTANCE;
    }

    private RoutePlanner() {
    }

    public void planDriveRoute(Context context, List<LatLng> points, RouteSearch.OnRouteSearchListener listener) {
        // Fewer than two points give no route; the listener is told with an error code.
        if (points == null || points.size() < 2) {
            if (listener != null) {
                listener.onDriveRouteSearched(null, -1);
            }
            return;
        }
        LatLng start = points.get(0);
        LatLng end = points.get(points.size() - 1);
        List<LatLonPoint> passed = new ArrayList<>();
        for (int i = 1; i < points.size() - 1; i++) {
            LatLng p = points.get(i);
            passed.add(new LatLonPoint(p.latitude, p.longitude));
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                10, passed, null, "");
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(listener);
        routeSearch.calculateDriveRouteAsyn(query);
    }
}
