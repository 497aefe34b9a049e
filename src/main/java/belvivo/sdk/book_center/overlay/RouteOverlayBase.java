/*
 * Base for map route overlays. It holds the map, origin and destination, and records each polyline
 * and marker it adds so clear() and setMarkersVisible() can reach them later. It also supplies
 * default icons and a default color, and moves the camera to the subclass's getBounds().
 * Subclasses must set map, originPoint and destinationPoint before calling the add methods or
 * zoomToFit.
 */
package belvivo.sdk.book_center.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import belvivo.sdk.book_center.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlayBase {
    protected AMap map;
    protected LatLng originPoint;
    protected LatLng destinationPoint;
    /**
     * Polylines added through addPolyline; clear() removes them from the map but leaves the list
     * filled.
     */
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    /**
     * Markers added through addMarker; the origin and destination markers are kept apart in their
     * own fields.
     */
    protected List<Marker> markers = new ArrayList<Marker>();
    protected Marker originMarker;
    protected Marker destinationMarker;
    /**
     * Read by subclasses when they create markers, so markers made after setMarkersVisible(false)
     * start hidden.
     */
    protected boolean markersVisible = true;

    /**
     * Shared z-index counter starting at 100, which subclasses decrement for each waypoint marker
     * so those markers stack below the origin marker.
     */
    int zIndexCounter = 100;
    private Bitmap originIconBitmap;
    private Bitmap destinationIconBitmap;
    private Bitmap carIconBitmap;
    private Bitmap trafficIconBitmap;
    private Bitmap waypointIconBitmap;

    private void recycleBitmaps() {
        if (originIconBitmap != null) {
            originIconBitmap.recycle();
            originIconBitmap = null;
        }
        if (destinationIconBitmap != null) {
            destinationIconBitmap.recycle();
            destinationIconBitmap = null;
        }
        if (carIconBitmap != null) {
            carIconBitmap.recycle();
            carIconBitmap = null;
        }
        if (trafficIconBitmap != null) {
            trafficIconBitmap.recycle();
            trafficIconBitmap = null;
        }
        if (waypointIconBitmap != null) {
            waypointIconBitmap.recycle();
            waypointIconBitmap = null;
        }
    }

    /**
     * 通过传入context上下文构造一个路线规划图层
     */
    public RouteOverlayBase(Context context) {
        new ArrayList<>();
    }

    /**
     * 添加路线规划线段
     */
    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        // map must be non-null here; a null result is not recorded, so clear() never tries to
        // remove it.
        Polyline polyline = map.addPolyline(options);

        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * 自定义添加获得路线规划起点和终点方法
     */
    public void addEndpointMarkers() {

        // Fixed z-indexes put the origin marker (100) above the destination marker (50) where they
        // overlap; these markers are not added to markers, so they are removed through their own
        // fields.
        if (getOriginIcon() != null) {
            originMarker = map.addMarker(new MarkerOptions()
                    .position(originPoint)
                    .icon(getOriginIcon())
                    .title("起点"));
            originMarker.setZIndex(100);
        }

        if (getDestinationIcon() != null) {
            destinationMarker = map.addMarker(new MarkerOptions()
                    .position(destinationPoint)
                    .icon(getDestinationIcon())
                    .title("终点"));
            destinationMarker.setZIndex(50);
        }
    }

    /**
     * 自定义添加获得路线规划其他点方法
     */

    protected void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        // Only recorded markers are reached by setMarkersVisible and clear().
        Marker marker = map.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    /**
     * 自定义获得蓝色图标（蓝色表示畅通）方法
     */

    protected BitmapDescriptor getBlueIcon() {

        return BitmapDescriptorFactory
                .fromResource(R.drawable.driver_book_map_common_icon_path_blue);
    }

    /**
     * 自定义获得汽车图标
     */

    protected BitmapDescriptor getCarIcon() {
        return BitmapDescriptorFactory
                .fromResource(R.drawable.driver_book_map_img_car_one);
    }

    /**
     * 自定义默认颜色
     */

    protected int getDefaultColor() {
        // Fallback line color that subclasses use for plain lines and for disabled traffic.
        return Color.parseColor("#676870");
    }

    /**
     * 自定义获得终点图标
     */

    protected BitmapDescriptor getDestinationIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.driver_book_common_c02_icon_destination);
    }

    /**
     * 自定义获得起点图标
     */

    protected BitmapDescriptor getOriginIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.driver_book_common_c02_icon_origin);
    }

    /**
     * 获取路线规划坐标范围
     */
    protected abstract LatLngBounds getBounds();

    /**
     * 从地图上删除自定义的路线规划线段
     */
    public void clear() {
        // Removes both endpoint markers and every recorded marker and polyline, then recycles any
        // cached icon bitmaps; the lists and marker fields keep their references.
        if (originMarker != null) {
            originMarker.remove();
        }
        if (destinationMarker != null) {
            destinationMarker.remove();
        }

        for (Marker marker : markers) {
            marker.remove();
        }

        for (Polyline line : polylines) {
            line.remove();
        }
        recycleBitmaps();
    }

    /**
     * 设置方向牌可见
     */
    public void setMarkersVisible(boolean visible) {
        try {
            markersVisible = visible;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    Marker marker = markers.get(i);
                    marker.setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 地图缩放至适合路线的范围
     */
    public void zoomToFit(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        // Returns without moving the camera when no origin or map is set. The padding is passed to
        // newLatLngBoundsRect as left, right, top, bottom. Any Throwable from getBounds() or the
        // camera is printed and swallowed.
        if (originPoint == null) {
            return;
        }
        if (map == null) {
            return;
        }
        try {

            final LatLngBounds bounds = getBounds();
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
