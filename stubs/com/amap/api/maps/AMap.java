// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers):
// the map of a MapView. Draws nothing: it keeps markers, polylines, circles, polygons, heat layers and the
// camera, applies camera updates by plain computation and tells the listeners, so the app and tests can read them.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps markers, polylines, circles, polygons, heat-map layers, settings and the camera in memory
 * and draws nothing. Unlike the AMap SDK, map load, touches and clicks come only from
 * notifyMapLoaded, dispatchTouch, clickMarker, clickInfoWindow and clickMap. Camera updates are
 * worked out at once from the host view's size, or from 1080 by 1920 before layout.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;

    /** Default view size used for camera fitting while the host view has not been laid out. */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final View host;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<HeatMapLayer> heatMapLayers = new CopyOnWriteArrayList<>();
    private final List<OnMapLoadedListener> mapLoadedListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private float minZoom = 3f;
    private float maxZoom = 20f;
    private boolean loaded;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private boolean customMapEnabled;
    private String customMapStylePath;
    private int mapType = MAP_TYPE_NORMAL;
    private CancelableCallback pendingCallback;

    public AMap(View host) {
        this.host = host;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- listeners ----

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        if (loaded && listener != null) {
            listener.onMapLoaded();
        }
    }

    public void addOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null && !mapLoadedListeners.contains(listener)) {
            mapLoadedListeners.add(listener);
            if (loaded) {
                listener.onMapLoaded();
            }
        }
    }

    public void removeOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListeners.remove(listener);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeOnMapTouchListener(OnMapTouchListener listener) {
        touchListeners.remove(listener);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null && !cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.remove(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    // ---- settings ----

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only stores the flag: no location is shown or tracked here, and the listener set by
     * setOnMyLocationChangeListener is never called, where the AMap SDK reports location updates
     * to it once this is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMapCustomEnable(boolean enabled) {
        this.customMapEnabled = enabled;
    }

    public void setCustomMapStylePath(String path) {
        this.customMapStylePath = path;
    }

    public String getCustomMapStylePath() {
        return customMapEnabled ? customMapStylePath : null;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMinZoomLevel(float zoom) {
        this.minZoom = zoom;
    }

    public void setMaxZoomLevel(float zoom) {
        this.maxZoom = zoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    /**
     * No animation runs in this stub: every animateCamera overload moves the camera at once, fires
     * onCameraChange and onCameraChangeFinish within the same call, then onFinish, where the AMap
     * SDK animates over time and reports finish later.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        applyCamera(update, callback);
    }

    /**
     * durationMs is ignored here.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        applyCamera(update, callback);
    }

    /**
     * A callback is pending only while applyCamera is notifying the camera listeners, so once
     * animateCamera has returned this finds nothing and cancels nothing, unlike the AMap SDK,
     * which stops a running animation and calls onCancel.
     */
    public void stopAnimation() {
        CancelableCallback cb = pendingCallback;
        pendingCallback = null;
        if (cb != null) {
            cb.onCancel();
        }
    }

    private void applyCamera(CameraUpdate update, CancelableCallback callback) {
        if (update == null) {
            return;
        }
        int w = host != null && host.getWidth() > 0 ? host.getWidth() : DEFAULT_WIDTH;
        int h = host != null && host.getHeight() > 0 ? host.getHeight() : DEFAULT_HEIGHT;
        camera = update.apply(camera, w, h, minZoom, maxZoom);
        pendingCallback = callback;
        notifyCamera(false);
        notifyCamera(true);
        if (pendingCallback == callback) {
            pendingCallback = null;
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    private void notifyCamera(boolean finish) {
        if (cameraChangeListener != null) {
            if (finish) {
                cameraChangeListener.onCameraChangeFinish(camera);
            } else {
                cameraChangeListener.onCameraChange(camera);
            }
        }
        for (OnCameraChangeListener l : cameraListeners) {
            if (finish) {
                l.onCameraChangeFinish(camera);
            } else {
                l.onCameraChange(camera);
            }
        }
    }

    /** Metres per screen pixel at the camera's centre and zoom (Web Mercator, 256-pixel tiles). */
    public float getScalePerPixel() {
        double lat = camera.target == null ? 0 : camera.target.latitude;
        return (float) (156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, camera.zoom));
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        if (options == null) {
            return added;
        }
        LatLngBoundsHelper bounds = new LatLngBoundsHelper();
        for (MarkerOptions o : options) {
            Marker m = addMarker(o);
            if (m != null) {
                added.add(m);
                bounds.include(m.getPosition());
            }
        }
        if (moveToCenter && bounds.hasPoints()) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        if (options == null) {
            return null;
        }
        Circle circle = new Circle(this, options);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        if (options == null) {
            return null;
        }
        HeatMapLayer layer = new HeatMapLayer(this, options);
        heatMapLayers.add(layer);
        return layer;
    }

    /** Called by the overlays' remove(). */
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        circles.remove(overlay);
        polygons.remove(overlay);
        heatMapLayers.remove(overlay);
    }

    public void clear() {
        clear(false);
    }

    /**
     * keepMyLocation is ignored in this stub, which has no my-location layer, so both overloads
     * remove every overlay.
     */
    public void clear(boolean keepMyLocation) {
        for (Marker m : new ArrayList<>(markers)) {
            m.remove();
        }
        for (Polyline p : new ArrayList<>(polylines)) {
            p.remove();
        }
        circles.clear();
        polygons.clear();
        heatMapLayers.clear();
    }

    /**
     * Returns every visible marker whatever the camera shows, where the AMap SDK returns only the
     * markers inside the current screen.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> visible = new ArrayList<>();
        for (Marker m : markers) {
            if (m.isVisible()) {
                visible.add(m);
            }
        }
        return visible;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<HeatMapLayer> getHeatMapLayers() {
        return new ArrayList<>(heatMapLayers);
    }

    public float getMaxZIndex() {
        float max = 0;
        for (Marker m : markers) {
            max = Math.max(max, m.getZIndex());
        }
        return max;
    }

    // ---- events fed by the host view or by tests ----

    /** The host view calls this once the map is "drawn" (after onCreate). */
    public void notifyMapLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
        for (OnMapLoadedListener l : mapLoadedListeners) {
            l.onMapLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        for (OnMapTouchListener l : touchListeners) {
            l.onTouch(event);
        }
    }

    /** A tap on a marker: the click listener decides; otherwise its info window opens. */
    public boolean clickMarker(Marker marker) {
        if (marker == null || !marker.isClickable()) {
            return false;
        }
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return true;
        }
        marker.showInfoWindow();
        return false;
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null && marker != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    private static final class LatLngBoundsHelper {
        private final com.amap.api.maps.model.LatLngBounds.Builder builder =
                com.amap.api.maps.model.LatLngBounds.builder();
        private boolean any;

        void include(LatLng p) {
            if (p != null) {
                builder.include(p);
                any = true;
            }
        }

        boolean hasPoints() {
            return any;
        }

        com.amap.api.maps.model.LatLngBounds build() {
            return builder.build();
        }
    }
}
