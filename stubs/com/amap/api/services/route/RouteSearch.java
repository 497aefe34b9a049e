// Stand-in for the AMap search SDK (results need vendor servers; answered here by plain computation):
// driving route planning. The route goes straight from the start through each passed-by point to the end, one
// step per leg; distances are great-circle metres, durations assume an average urban speed of 30 km/h.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int DRIVING_MULTI_STRATEGY_FASTEST_SHORTEST = 5;
    public static final int DRIVING_SINGLE_SHORTEST = 2;
    public static final int DRIVING_MULTI_CHOICE_AVOID_CONGESTION = 12;
    public static final String EXTENSIONS_ALL = "all";
    public static final String EXTENSIONS_BASE = "base";

    /** Metres per second used for durations (30 km/h). */
    private static final double AVERAGE_SPEED = 30000.0 / 3600.0;
    /** Taxi fare for the stand-in: 13 yuan start, 2.3 yuan per km after 3 km. */
    private static final double FARE_START = 13.0;
    private static final double FARE_PER_KM = 2.3;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo implements Cloneable {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery implements Cloneable {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;
        private String extensions = EXTENSIONS_BASE;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidPolygons() {
            return avoidPolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }

        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }

    private final Context context;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which plans on its servers by the query's mode, avoid polygons, avoid
     * road and extensions, this stub ignores all four and always returns a single path of straight
     * legs with a fixed strategy text.
     */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                || query.getFromAndTo().getTo() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            for (LatLonPoint p : query.getPassedByPoints()) {
                if (p != null) {
                    stops.add(p);
                }
            }
        }
        stops.add(query.getFromAndTo().getTo());

        DrivePath path = new DrivePath();
        List<DriveStep> steps = new ArrayList<>();
        List<LatLonPoint> line = new ArrayList<>();
        line.add(stops.get(0).copy());
        float total = 0;
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1);
            LatLonPoint b = stops.get(i);
            float d = LatLonPoint.distance(a, b);
            total += d;
            DriveStep step = new DriveStep();
            List<LatLonPoint> stepLine = new ArrayList<>();
            stepLine.add(a.copy());
            stepLine.add(b.copy());
            step.setPolyline(stepLine);
            step.setDistance(d);
            step.setDuration((float) (d / AVERAGE_SPEED));
            step.setOrientation(orientation(a, b));
            // Every leg gets an empty road name and a single traffic segment with a fixed status,
            // where the real SDK reports roads and live traffic per section.
            step.setRoad("");
            step.setAction("直行");
            boolean last = i == stops.size() - 1;
            step.setAssistantAction(last ? "到达目的地" : "到达途经地");
            step.setInstruction("向" + step.getOrientation() + "行驶" + Math.round(d) + "米" + step.getAssistantAction());
            TMC tmc = new TMC();
            tmc.setDistance(Math.round(d));
            tmc.setStatus("畅通");
            tmc.setPolyline(new ArrayList<>(stepLine));
            List<TMC> tmcs = new ArrayList<>();
            tmcs.add(tmc);
            step.setTMCs(tmcs);
            steps.add(step);
            line.add(b.copy());
        }
        path.setSteps(steps);
        path.setPolyline(line);
        path.setDistance(total);
        path.setDuration(Math.round(total / AVERAGE_SPEED));
        path.setStrategy("速度最快");

        DriveRouteResult result = new DriveRouteResult();
        List<DrivePath> paths = new ArrayList<>();
        paths.add(path);
        result.setPaths(paths);
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        result.setDriveQuery(query);
        double km = total / 1000.0;
        // The fare comes from a fixed local formula, not from the server's estimate: a 10 km route
        // gives 13 + (10 − 3) × 2.3 = 29.1.
        result.setTaxiCost((float) (FARE_START + Math.max(0, km - 3) * FARE_PER_KM));
        return result;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    listener.onDriveRouteSearched(calculateDriveRoute(query), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    listener.onDriveRouteSearched(null, e.getErrorCode());
                }
            }
        });
    }

    private static String orientation(LatLonPoint a, LatLonPoint b) {
        double dy = b.getLatitude() - a.getLatitude();
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double deg = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(deg / 45.0) % 8];
    }
}
