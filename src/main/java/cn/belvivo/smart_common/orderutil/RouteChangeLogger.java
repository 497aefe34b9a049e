/*
 * Logs a navigation destination update as a single line that lists each waypoint and then the end
 * point.
 */
package cn.belvivo.smart_common.orderutil;

import com.amap.api.maps.model.Poi;

import belvivo.sdk.log.LogFacade;

import java.util.List;

public class RouteChangeLogger {
        public static void logRouteUpdate(List<Poi> wayPoints, Poi endPoi) {
            StringBuilder sb = new StringBuilder();
            if (wayPoints != null && wayPoints.size() > 0) {
                sb.append("wayPoints:");
                for (Poi poi : wayPoints
                ) {
                    sb.append(poi.toString()).append(";");
                }
            }
            // endPoi must be non-null. The waypoints may be null or empty, and then they are left
            // out of the line.
            sb.append(("endPoi:")+endPoi.toString());
            LogFacade.error("导航目的地更新",sb.toString());



    }
}
