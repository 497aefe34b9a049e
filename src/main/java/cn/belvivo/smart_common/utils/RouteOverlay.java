/*
 * Draws one route on an AMap. Subclasses supply the start and end icons and the bounds to frame.
 * They also set aMap, startPoint and endPoint before drawing, because the constructor only creates
 * the empty lists. The drawing helpers add markers and polylines to the map and record only what
 * the map returned. clear removes the start and end markers plus everything recorded, then
 * recycles any held bitmaps.
 */
package cn.belvivo.smart_common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.belvivo.smart_common.R;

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

public abstract class RouteOverlay {

  protected LatLng startPoint;
  protected LatLng endPoint;
  protected AMap aMap;
  /**
   * Extra markers from addMarker. The start and end markers are kept separately, so
   * setMarkersVisible does not affect them.
   */
  protected List<Marker> markers;
  protected List<Polyline> polylines;
  protected Marker startMarker;
  protected Marker endMarker;
  /**
   * Last value passed to setMarkersVisible.
   */
  protected boolean visible = true;
  int pointLimit = 100;
  private Bitmap startIconBitmap;
  private Bitmap endIconBitmap;
  private Bitmap passIconBitmap;
  private Bitmap carIconBitmap;
  private Bitmap trailIconBitmap;
  private ArrayList<Bitmap> bitmaps = new ArrayList<>();

  protected abstract BitmapDescriptor getStartIcon();

  protected abstract BitmapDescriptor getEndIcon();

  protected abstract LatLngBounds getBounds();

  public RouteOverlay(Context context) {
    this.markers = new ArrayList<>();
    this.polylines = new ArrayList<>();
  }

  /**
   * Recycles and nulls each bitmap that is still held, so a second call does nothing.
   */
  private void recycleBitmaps() {
    if (startIconBitmap != null) {
      startIconBitmap.recycle();
      startIconBitmap = null;
    }
    if (endIconBitmap != null) {
      endIconBitmap.recycle();
      endIconBitmap = null;
    }
    if (passIconBitmap != null) {
      passIconBitmap.recycle();
      passIconBitmap = null;
    }
    if (carIconBitmap != null) {
      carIconBitmap.recycle();
      carIconBitmap = null;
    }
    if (trailIconBitmap != null) {
      trailIconBitmap.recycle();
      trailIconBitmap = null;
    }
  }

  /**
   * A null options object is skipped. Only polylines the map actually returned are tracked, so
   * clear removes exactly what was drawn.
   */
  protected void addPolyline(PolylineOptions polylineOptions) {
    if (polylineOptions == null) {
      return;
    }
    Polyline polyline = aMap.addPolyline(polylineOptions);
    if (polyline != null) {
      polylines.add(polyline);
    }
  }

  /**
   * Needs aMap and both points set first, and each marker is added only if its icon is non-null.
   * The start marker's z-index of 100 is above the end marker's 50, so the start marker stays on
   * top where the two overlap, e.g. on a very short route.
   */
  protected void addStartEndMarkers() {
    if (getStartIcon() != null) {
      startMarker = aMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartIcon())
          .title("起点"));
      startMarker.setZIndex(100);
    }
    if (getEndIcon() != null) {
      endMarker = aMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndIcon())
          .title("终点"));
      endMarker.setZIndex(50);
    }
  }

  protected void addMarker(MarkerOptions tmpOptions) {
    if (tmpOptions == null) {
      return;
    }
    Marker marker = aMap.addMarker(tmpOptions);
    if (marker != null) {
      markers.add(marker);
    }
  }

  protected BitmapDescriptor getPathIcon() {
    return BitmapDescriptorFactory.fromResource(R.drawable.common_icon_path_blue);
  }

  protected BitmapDescriptor getCarIcon() {
    return BitmapDescriptorFactory.fromResource(R.mipmap.map_img_car_one);
  }

  protected int getPathColor() {
    return Color.parseColor("#676870");
  }

  /**
   * Removes what was drawn through this overlay, then recycles the bitmaps.
   */
  public void clear() {
    if (startMarker != null) {
      startMarker.remove();
    }
    if (endMarker != null) {
      endMarker.remove();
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
   * Changes only the recorded markers; any error from the map is printed.
   */
  public void setMarkersVisible(boolean visible) {
    try {
      this.visible = visible;
      if (markers != null && markers.size() > 0) {
        for (int i = 0; i < markers.size(); i++) {
          markers.get(i).setVisible(visible);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Padding is given in pixels for each side. Nothing happens before a start point and a map are
   * set. The bounds come from the subclass, and any failure is printed.
   */
  public void zoomToBounds(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    if (startPoint == null) {
      return;
    }
    if (aMap == null) {
      return;
    }
    try {
      LatLngBounds bounds = getBounds();
      aMap.animateCamera(CameraUpdateFactory
          .newLatLngBoundsRect(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom));
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

}
