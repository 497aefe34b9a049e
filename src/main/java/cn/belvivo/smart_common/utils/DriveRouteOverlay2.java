package cn.belvivo.smart_common.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * The drive route overlay (traffic-coloured route, via-point markers) under the name the order
 * center's map uses; subclasses give the start, end and via icons.
 */
public abstract class DriveRouteOverlay2 extends DriveRouteOverlay {

    public DriveRouteOverlay2(Context context, AMap amap, DrivePath drivePath, LatLonPoint start,
                              LatLonPoint end, List<LatLonPoint> viaPoints) {
        super(context, amap, drivePath, start, end, viaPoints);
    }
}
