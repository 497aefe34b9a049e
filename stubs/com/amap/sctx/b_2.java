// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// b_2: the driver-side route manager. It keeps the order, its start/end/way points, the car position and the
// service stage; t(...) plans the route (straight legs through the way points, great-circle metres, 30 km/h)
// and hands the paths to the route callback; the selected path becomes the navigation manager's current path
// (AMapNavi.getNaviPath); updateCarLocation reports remaining distance and time; the route is
// drawn as a polyline on the attached map. Kept names (getServiceStage, setTravelStep, ...) are as callers use them.
package com.amap.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** Metres per second (30 km/h). */
    private static final double SPEED = 30000.0 / 3600.0;

    /** Route callback. */
    public interface a_2 {
        /** The planned paths; true when the callee picks the route itself (through h(routeId)). */
        boolean a(List<c_2> paths);

        void b(j status);

        void c();

        /** Route planning failed. */
        void d();

        /** Progress: speed, remaining metres, metres to arrival point, remaining seconds. */
        void e(float speed, long remainingMetres, float arriveMetres, long remainingSeconds);

        void onArriveDestination();

        void onCalculateRouteSuccess(int[] routeIds);

        void onError(int code, String message);
    }

    /** Route selected listener. */
    public interface b_3 {
        void a(String routeId, int pathIndex);
    }

    /** The route line on the map. */
    public static final class Overlay {
        private boolean visible = true;
        private Polyline polyline;

        public void setVisible(boolean visible) {
            this.visible = visible;
            if (polyline != null) {
                polyline.setVisible(visible);
            }
        }

        public boolean isVisible() {
            return visible;
        }
    }

    private final Context context;
    private final e overlayOptions;
    private final Overlay overlay = new Overlay();
    private AMap map;
    private SCTXNaviView naviView;
    private a_2 routeCallback;
    private b_3 selectRouteListener;
    private d_2 order;
    private Poi start;
    private Poi end;
    private List<Poi> ways = new ArrayList<>();
    private List<c_2> paths = new ArrayList<>();
    private c_2 selected;
    private LatLng car;
    private int serviceStage;
    private boolean defaultStrategy = true;
    private int strategy;
    private boolean enabled;
    private boolean multipleRoute;
    private int uploadInterval = 5000;
    private Long startBillTime;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private boolean destroyed;
    private int routeSeq;

    public b_2(Context context, AMap map, e overlayOptions) {
        this.context = context;
        this.map = map;
        this.overlayOptions = overlayOptions;
    }

    // ---- settings (obfuscated setters as called) ----

    /** Route-sync enabled. */
    public void n(boolean on) {
        enabled = on;
    }

    public void k(boolean on) {
    }

    /** Position upload interval in ms. */
    public void l(int intervalMs) {
        uploadInterval = intervalMs;
    }

    public void y(boolean on) {
    }

    public void i(boolean on) {
    }

    public void p(boolean on) {
    }

    public void z(boolean on) {
    }

    public void q(int mode) {
    }

    /** Start-of-billing time. */
    public void x(Long time) {
        startBillTime = time;
    }

    /** Multiple-route mode. */
    public void j(boolean on) {
        multipleRoute = on;
    }

    /** Use the default strategy. */
    public void s(boolean useDefault) {
        defaultStrategy = useDefault;
    }

    /** Strategy value. */
    public void v(int value) {
        strategy = value;
    }

    public void o(AMap map) {
        this.map = map;
    }

    public void w(SCTXNaviView view) {
        this.naviView = view;
        if (view != null && map == null) {
            map = view.getMap();
        }
    }

    /** Route callback. */
    public void m(a_2 callback) {
        this.routeCallback = callback;
    }

    public void setOnSelectRouteListener(b_3 listener) {
        this.selectRouteListener = listener;
    }

    /** Service stage (1 pick-up, 2 waiting, 3 delivering, 4 finished). */
    public void u(int stage) {
        boolean changed = stage != serviceStage;
        serviceStage = stage;
        // the route of a set order follows its stage: the pick-up leg, then the leg to the destination
        if (changed && order != null && !destroyed) {
            plan();
        }
    }

    public int getServiceStage() {
        return serviceStage;
    }

    public boolean isMultipleRoute() {
        return multipleRoute;
    }

    // ---- route ----

    /** Sets the order and its points and plans the route. */
    public void t(d_2 order, Poi start, Poi end, List<Poi> ways) throws AMapException {
        if (destroyed) {
            throw new AMapException("route manager destroyed");
        }
        this.order = order;
        this.start = start;
        this.end = end;
        this.ways = ways == null ? new ArrayList<Poi>() : new ArrayList<>(ways);
        plan();
    }

    /** Selects the path with this route id. */
    public void h(String routeId) {
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).d().equals(routeId)) {
                selected = paths.get(i);
                handToNavi();
                draw();
                if (selectRouteListener != null) {
                    selectRouteListener.a(routeId, i);
                }
                return;
            }
        }
    }

    /** Re-plans from the current car position. */
    public void g() {
        if (order != null && !destroyed) {
            plan();
        }
    }

    public void updateCarLocation(LatLng location) {
        if (location == null) {
            return;
        }
        car = location;
        List<LatLng> line = selected == null ? null : selected.getPoints();
        if (routeCallback != null && line != null && !line.isEmpty()) {
            float remaining = AMapUtils.calculateLineDistance(location, line.get(line.size() - 1));
            routeCallback.e(0f, Math.round(remaining), remaining, Math.round(remaining / SPEED));
        }
    }

    /** Destroy. */
    public void e() {
        destroyed = true;
        if (overlay.polyline != null) {
            overlay.polyline.remove();
            overlay.polyline = null;
        }
        paths.clear();
        selected = null;
        routeCallback = null;
        selectRouteListener = null;
    }

    // ---- kept names called by the trip screen ----

    public void setOrderRoute(d_2 order, Poi start, Poi end, List<Poi> ways) throws AMapException {
        t(order, start, end, ways);
    }

    public void refreshRoute() {
        g();
    }

    public void updateDriverPosition(LatLng location) {
        updateCarLocation(location);
    }

    public void setTravelStep(int step) {
        u(step);
    }

    public Overlay getNaviOverlay() {
        return overlay;
    }

    public void setRouteMargin(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    public void zoomToRoute() {
        if (map == null || selected == null || selected.getPoints().isEmpty()) {
            return;
        }
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng p : selected.getPoints()) {
            b.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(), marginLeft, marginRight, marginTop,
                marginBottom));
    }

    public d_2 getOrder() {
        return order;
    }

    public List<c_2> getPaths() {
        return paths;
    }

    public c_2 getSelectedPath() {
        return selected;
    }

    private void plan() {
        // Stage 1 (going to pick up): car -> start. Otherwise: car (or start) -> way points -> end.
        List<LatLng> pts = new ArrayList<>();
        LatLng startPoint = start == null ? null : start.getCoordinate();
        if (serviceStage <= 1) {
            if (car != null) {
                pts.add(car);
            }
            if (startPoint != null) {
                pts.add(startPoint);
            }
        } else {
            LatLng from = car != null ? car : startPoint;
            if (from != null) {
                pts.add(from);
            }
            for (Poi w : ways) {
                if (w != null && w.getCoordinate() != null) {
                    pts.add(w.getCoordinate());
                }
            }
            if (end != null && end.getCoordinate() != null) {
                pts.add(end.getCoordinate());
            }
        }
        if (pts.size() < 2) {
            paths = new ArrayList<>();
            selected = null;
            if (routeCallback != null) {
                routeCallback.d();
            }
            return;
        }
        float dist = 0;
        for (int i = 1; i < pts.size(); i++) {
            dist += AMapUtils.calculateLineDistance(pts.get(i - 1), pts.get(i));
        }
        routeSeq++;
        String id = (order == null ? "" : order.b()) + "-" + routeSeq;
        c_2 path = new c_2(id, Math.round(dist), (int) Math.round(dist / SPEED), 0, pts);
        paths = new ArrayList<>();
        paths.add(path);
        boolean pickedByCallee = routeCallback != null && routeCallback.a(new ArrayList<>(paths));
        if (!pickedByCallee) {
            selected = path;
            handToNavi();
            draw();
        }
        if (routeCallback != null) {
            routeCallback.onCalculateRouteSuccess(new int[]{routeSeq});
        }
    }

    /** Hands the selected path to the navigation manager, which then navigates along it. */
    private void handToNavi() {
        AMapNaviPath path = new AMapNaviPath();
        path.setPathid(routeSeq);
        for (LatLng p : selected.getPoints()) {
            path.getCoordList().add(new NaviLatLng(p.latitude, p.longitude));
        }
        List<NaviLatLng> points = path.getCoordList();
        path.setStartPoint(points.get(0));
        path.setEndPoint(points.get(points.size() - 1));
        path.setWayPoint(new ArrayList<>(points.subList(1, points.size() - 1)));
        path.setAllLength(selected.a());
        path.setAllTime(selected.b());
        AMapNavi.getInstance(context).setNaviPath(path);
    }

    private void draw() {
        if (map == null || selected == null) {
            return;
        }
        if (overlay.polyline != null) {
            overlay.polyline.remove();
        }
        PolylineOptions o = new PolylineOptions().addAll(selected.getPoints())
                .width(overlayOptions != null && overlayOptions.getRouteWidth() > 0 ? overlayOptions.getRouteWidth() : 20)
                .visible(overlay.visible);
        if (overlayOptions != null && overlayOptions.getIcon("route") != null) {
            o.setCustomTexture(overlayOptions.getIcon("route"));
        }
        overlay.polyline = map.addPolyline(o);
    }
}
