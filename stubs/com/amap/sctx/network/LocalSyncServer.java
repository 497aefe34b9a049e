// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers):
// the route-sync server, in memory: what the tasks upload is kept here and later queries answer from it.
package com.amap.sctx.network;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.network.order.OrderInfo;
import com.amap.sctx.network.track.upload.TrackData;
import com.amap.sctx.network.vehicle.UploadPoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalSyncServer {
    /** orderId -> track uploads, oldest first. */
    public static final Map<String, List<TrackData>> TRACKS = new ConcurrentHashMap<>();
    /** orderId -> (upload time, car position), oldest first. */
    public static final Map<String, List<Object[]>> POSITIONS = new ConcurrentHashMap<>();
    /** orderId -> last order info upload. */
    public static final Map<String, OrderInfo> ORDERS = new ConcurrentHashMap<>();
    /** vehicleId -> last position upload. */
    public static final Map<String, UploadPoint> VEHICLES = new ConcurrentHashMap<>();
    /** orderId -> passenger position (set by the passenger side; tests set it). */
    public static final Map<String, LatLng> PASSENGERS = new ConcurrentHashMap<>();

    private LocalSyncServer() {
    }

    public static void addTrack(TrackData data) {
        if (data == null || data.orderId == null) {
            return;
        }
        TRACKS.computeIfAbsent(data.orderId, k -> new CopyOnWriteArrayList<>()).add(data);
        if (data.carPosition != null) {
            POSITIONS.computeIfAbsent(data.orderId, k -> new CopyOnWriteArrayList<>())
                    .add(new Object[]{System.currentTimeMillis(), data.carPosition});
        }
    }

    public static TrackData lastRoute(String orderId) {
        List<TrackData> list = TRACKS.get(orderId);
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).routePoints != null && !list.get(i).routePoints.isEmpty()) {
                return list.get(i);
            }
        }
        return null;
    }
}
