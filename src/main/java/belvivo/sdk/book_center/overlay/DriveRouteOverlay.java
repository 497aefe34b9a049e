/*
 * Draws a driving route on an AMap map from a route-search DrivePath. drawRoute walks the path's
 * steps. It collects their points into plainOptions and routePoints, and their traffic segments
 * into segments, each tagged with how many waypoints come before it. It then places step, endpoint
 * and waypoint markers and adds one polyline: colored by traffic, split at a chosen leg, or plain.
 * Polylines and step markers go into the base-class lists, while waypoint markers are kept here.
 * zoomToFit in the base class relies on getBounds(), which reads the routePoints filled by
 * drawRoute.
 */
package belvivo.sdk.book_center.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.book_center.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteOverlay extends RouteOverlayBase {

    private Context context;
    private DrivePath drivePath;
    private PolylineOptions trafficOptions;
    private PolylineOptions plainOptions;
    /**
     * Traffic segments of every drawn step, in route order; rebuilt by each drawRoute call, with
     * each segment tagged with its leg number through StepTmc.step.
     */
    private List<StepTmc> segments;
    /**
     * Every step polyline point that was drawn; getBounds() includes them all, so calling
     * zoomToFit before drawRoute frames only the two endpoints.
     */
    private List<LatLng> routePoints;

    /**
     * Waypoint markers are kept here rather than in the base markers list, so this class's clear()
     * and setWaypointsVisible() are what handle them.
     */
    private List<Marker> waypointMarkers = new ArrayList<>();

    private boolean waypointsVisible = true;

    /**
     * When true and segments exist, drawRoute draws the traffic line; when false, getTrafficIndex
     * returns 0 and getTrafficColor returns getDefaultColor().
     */
    private boolean trafficEnabled = true;

    /**
     * With startFromStep set, drawRoute skips the steps before leg startStepIndex, where each leg
     * ends at a waypoint arrival. For example, startStepIndex 1 drops everything up to and
     * including the step that reaches the first waypoint.
     */
    private boolean startFromStep = false;

    private int startStepIndex = 0;

    /**
     * Width in dp, converted to pixels by getLineWidth(); when it is 0, drawRoute stops right
     * after resetting plainOptions.
     */
    private float lineWidthDp = 40f;

    /**
     * Solid colors used by getTrafficColor in solidColorMode, one per status label; the congested
     * and severe levels share a single value.
     */
    private String clearColor = "#0F8BEA";
    private String slowColor = "#F08418";
    private String congestedColor = "#CC2931";
    private String severeColor = "#CC2931";

    /**
     * drawTrafficRoute lists bluePathIcon, yellowPathIcon, redPathIcon and redPathIcon2, so
     * indexes 0 to 3 select them; drawRouteAfterStep lists bluePathIcon then grayPathIcon for
     * indexes 0 and 1.
     */
    private BitmapDescriptor bluePathIcon = BitmapDescriptorFactory.fromResource(R.drawable.driver_book_map_common_icon_path_blue);
    private BitmapDescriptor yellowPathIcon = BitmapDescriptorFactory.fromResource(R.drawable.driver_book_map_common_icon_path_yellow);
    private BitmapDescriptor redPathIcon = BitmapDescriptorFactory.fromResource(R.drawable.driver_book_map_common_icon_path_red);
    private BitmapDescriptor redPathIcon2 = BitmapDescriptorFactory.fromResource(R.drawable.driver_book_map_common_icon_path_red2);
    private BitmapDescriptor grayPathIcon = BitmapDescriptorFactory.fromResource(R.drawable.driver_book_map_common_icon_path_gray);

    private List<LatLonPoint> waypoints;

    /**
     * Switches both traffic drawers to per-point color values instead of texture indexes, and
     * switches initPlainOptions to a plain color instead of the blue texture.
     */
    private boolean solidColorMode = false;

    /**
     * Count of waypoint-arrival steps seen so far during drawRoute; reset to 0 at the start of
     * each call and copied into each StepTmc.
     */
    int passedMidpoints = 0;

    /**
     * Converts the start and target points to LatLng for the base-class endpoint fields, and
     * nothing is drawn until drawRoute. Both points must be non-null because they are read here.
     * waypoints may be null or contain null entries, which addWaypointMarkers skips.
     */
    public DriveRouteOverlay(Context context, AMap amap, DrivePath path,
                             LatLonPoint startPoint, LatLonPoint targetPoint,
                             List<LatLonPoint> waypoints) {
        super(context);
        this.context = context;
        this.map = amap;
        this.drivePath = path;
        originPoint = new LatLng(startPoint.getLatitude(),
                startPoint.getLongitude());
        destinationPoint = new LatLng(targetPoint.getLatitude(),
                targetPoint.getLongitude());

        this.waypoints = waypoints;
    }

    /**
     * 添加线段
     */
    private void drawPlainPolyline() {
        addPolyline(plainOptions);
    }

    private void drawTrafficPolyline() {
        addPolyline(trafficOptions);
    }

    /**
     * Step markers go through addMarker, so they join the base markers list; their visibility
     * follows markersVisible at creation, and the title puts the step's action and road on two
     * lines.
     */
    private void addStepMarker(DriveStep step, LatLng position) {
        addMarker(new MarkerOptions()
                .position(position)
                .title("方向:" + step.getAction()
                        + "\n道路:" + step.getRoad())
                .snippet(step.getInstruction()).visible(
                        markersVisible).anchor(0.5f, 0.5f)
                .icon(getCarIcon()));
    }


    /**
     * 添加途经点到地图上
     */
    private void addWaypointMarkers(Context context) {
        // Each non-null waypoint gets a numbered icon based on its list position, so a null entry
        // still uses up its number: with [A, null, B], B shows 3.
        if (waypoints != null && waypoints.size() > 0) {
            for (int index = 0; index < waypoints.size(); index++) {
                LatLonPoint waypoint = waypoints.get(index);
                if (waypoint != null) {
                    Marker waypointMarker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
                            .visible(waypointsVisible).icon(createWaypointIcon(context, index)).title("途经点"));
                    // drawRoute does not reset zIndexCounter, so the first waypoint gets 99, the
                    // next 98, and so on, even across repeated calls. This keeps waypoints under
                    // the origin marker (100), and above the destination marker (50) while their
                    // values stay above 50.
                    waypointMarker.setZIndex(--zIndexCounter);
                    waypointMarkers.add(waypointMarker);
                }
            }
        }
    }


    /**
     * Builds trafficOptions from every TMC point, bracketed by the origin and the destination,
     * with one color or texture index per TMC point; with a null map or no segments,
     * trafficOptions is left as it was.
     */
    private void drawTrafficRoute(List<StepTmc> segments) {
        if (this.map == null) {
            return;
        }
        if (segments != null && segments.size() > 0) {
            trafficOptions = null;
            trafficOptions = new PolylineOptions();
            trafficOptions.width(getLineWidth());
            List<Integer> colorList = new ArrayList<>();
            List<Integer> indexList = new ArrayList<>();
            List<BitmapDescriptor> bitmapDescriptorList = new ArrayList<>();
            // Joining the origin to the first TMC point makes the line start at the marker; these
            // two points and the destination add no entries to colorList or indexList.
            trafficOptions.add(originPoint);
            trafficOptions.add(new LatLng(segments.get(0).getPolyline().get(0).getLatitude(),
                    segments.get(0).getPolyline().get(0).getLongitude()));
            for (int i = 0; i < segments.size(); i++) {
                StepTmc segment = segments.get(i);

                // Each mode uses only one of colorIndex or index, and every point of a segment
                // gets that segment's value; for example, a slow segment of 5 points adds five 1s
                // to indexList.
                int colorIndex = getDefaultColor();
                int index = 0;
                if (solidColorMode) {
                    colorIndex = getTrafficColor(segment.getStatus());
                } else {
                    index = getTrafficIndex(segment.getStatus());
                }

                List<LatLonPoint> latLonPoints = segment.getPolyline();

                for (int j = 0; j < latLonPoints.size(); j++) {
                    trafficOptions.add(new LatLng(latLonPoints.get(j).getLatitude(),
                            latLonPoints.get(j).getLongitude()));
                    if (solidColorMode) {
                        colorList.add(colorIndex);
                    } else {
                        indexList.add(index);
                    }
                }
            }
            trafficOptions.add(destinationPoint);
            if (solidColorMode) {
                trafficOptions.colorValues(colorList);
            } else {
                // The list order must match getTrafficIndex: 0 is bluePathIcon, 1 yellowPathIcon,
                // 2 redPathIcon, 3 redPathIcon2.
                bitmapDescriptorList.add(bluePathIcon);
                bitmapDescriptorList.add(yellowPathIcon);
                bitmapDescriptorList.add(redPathIcon);
                bitmapDescriptorList.add(redPathIcon2);
                trafficOptions.setCustomTextureList(bitmapDescriptorList);
                trafficOptions.setCustomTextureIndex(indexList);
            }
        }
    }

    /**
     * Works like drawTrafficRoute but colors by leg instead of traffic. Points of leg
     * startStepIndex get index 0 (bluePathIcon) and later legs get index 1 (grayPathIcon). Each
     * TMC's first point is skipped as a repeat of the previous point, and in solidColorMode every
     * point gets the default color.
     */
    private void drawRouteAfterStep(List<StepTmc> segments) {
        if (this.map == null) {
            return;
        }
        if (segments != null && segments.size() > 0) {
            trafficOptions = null;
            trafficOptions = new PolylineOptions();
            trafficOptions.width(getLineWidth());
            List<Integer> colorList = new ArrayList<>();
            List<Integer> indexList = new ArrayList<>();
            List<BitmapDescriptor> bitmapDescriptorList = new ArrayList<>();
            // For later legs nothing joins the origin, and because first points are skipped, the
            // line begins at the second point of the first segment.
            if (startStepIndex == 0) {
                trafficOptions.add(originPoint);
                trafficOptions.add(new LatLng(segments.get(0).getPolyline().get(0).getLatitude(),
                        segments.get(0).getPolyline().get(0).getLongitude()));
            }

            for (int i = 0; i < segments.size(); i++) {
                StepTmc segment = segments.get(i);

                int colorIndex = getDefaultColor();
                int index = 0;

                List<LatLonPoint> latLonPoints = segment.getPolyline();

                for (int j = 0; j < latLonPoints.size(); j++) {
                    // 线段首点与上一段末点重合，跳过
                    if (j == 0) {
                        continue;
                    }
                    trafficOptions.add(new LatLng(latLonPoints.get(j).getLatitude(),
                            latLonPoints.get(j).getLongitude()));
                    if (solidColorMode) {
                        colorList.add(colorIndex);
                    } else {
                        // Segments tagged below startStepIndex never reach here because drawRoute
                        // leaves them out; for example, with startStepIndex 1, tags 1, 1, 2 give
                        // indexes 0, 0, 1.
                        if (segment.getStep() == startStepIndex) {
                            index = 0;
                        } else if (segment.getStep() > startStepIndex) {
                            index = 1;
                        }
                        indexList.add(index);
                    }
                }
            }
            trafficOptions.add(destinationPoint);
            if (solidColorMode) {
                trafficOptions.colorValues(colorList);
            } else {
                bitmapDescriptorList.add(bluePathIcon);
                bitmapDescriptorList.add(grayPathIcon);
                trafficOptions.setCustomTextureList(bitmapDescriptorList);
                trafficOptions.setCustomTextureIndex(indexList);
            }
        }
    }

    /**
     * The four labels checked here are the same ones getTrafficColor maps to clearColor,
     * slowColor, congestedColor and severeColor, giving 0 to 3; unknown labels and disabled
     * traffic give 0, and status must be non-null.
     */
    private int getTrafficIndex(String status) {
        if (!trafficEnabled) {
            return 0;
        }
        if (status.equals("畅通")) {
            return 0;
        }

        if (status.equals("缓行")) {
            return 1;
        }

        if (status.equals("拥堵")) {
            return 2;
        }

        if (status.equals("严重拥堵")) {
            return 3;
        }
        return 0;
    }

    /**
     * Solid-color counterpart of getTrafficIndex: unknown labels get clearColor, while disabled
     * traffic gets getDefaultColor().
     */
    private int getTrafficColor(String status) {
        if (!trafficEnabled) {
            return getDefaultColor();
        }
        if (status.equals("畅通")) {
            return Color.parseColor(clearColor);
        }

        if (status.equals("缓行")) {
            return Color.parseColor(slowColor);
        }

        if (status.equals("拥堵")) {
            return Color.parseColor(congestedColor);
        }

        if (status.equals("严重拥堵")) {
            return Color.parseColor(severeColor);
        }
        return Color.parseColor(clearColor);
    }

    /**
     * Sets up the line options before drawing (drawRoute does this too).
     */
    public void prepare() {
        initPlainOptions();
    }

    /**
     * Creates a fresh plainOptions so points from an earlier drawRoute never carry over; both
     * drawRoute and prepare() call it.
     */
    private void initPlainOptions() {
        plainOptions = null;
        plainOptions = new PolylineOptions();
        if (solidColorMode) {
            plainOptions.color(getDefaultColor()).width(getLineWidth());
        } else {
            plainOptions.setCustomTexture(getBlueIcon()).width(getLineWidth());
        }
    }

    /**
     * Frames the destination, every point in routePoints and the origin, but leaves the origin out
     * when drawing starts from a leg after the first, so the camera fits only the remaining route.
     */
    @Override
    protected LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (!startFromStep) {
            b.include(new LatLng(originPoint.latitude, originPoint.longitude));
        } else if (startFromStep && startStepIndex == 0) {
            b.include(new LatLng(originPoint.latitude, originPoint.longitude));
        }

        b.include(new LatLng(destinationPoint.latitude,
                destinationPoint.longitude));

        if (routePoints != null && routePoints.size() > 0) {
            for (int i = 0; i < routePoints.size(); i++) {
                b.include(routePoints.get(i));
            }
        }
        return b.build();
    }

    /**
     * 从地图上删除自定义路线
     */
    @Override
    public void clear() {
        // Removes the base markers and polylines, then the waypoint markers, but empties only
        // waypointMarkers; any Throwable is printed and swallowed.
        try {
            super.clear();
            if (waypointMarkers != null && waypointMarkers.size() > 0) {
                for (int i = 0; i < waypointMarkers.size(); i++) {
                    Marker marker = waypointMarkers.get(i);
                    marker.remove();
                }
                waypointMarkers.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Full redraw entry point. It needs a non-null map, a nonzero lineWidthDp and a DrivePath;
     * otherwise it returns after resetting plainOptions. Any Throwable while building is printed
     * and swallowed, so the map may be left with only some of the markers.
     */
    public void drawRoute(Context context) {
        initPlainOptions();
        try {
            if (map == null) {
                return;
            }

            if (lineWidthDp == 0) {
                return;
            }

            if (drivePath == null) {
                return;
            }
            // Fresh lists on each call, so getBounds() and the traffic drawers see only this path.
            routePoints = new ArrayList<>();
            segments = new ArrayList<>();
            List<DriveStep> drivePaths = drivePath.getSteps();


            plainOptions.add(originPoint);


            passedMidpoints = 0;

            for (DriveStep step : drivePaths) {
                List<LatLonPoint> latLonPoints = step.getPolyline();
                List<TMC> tmcs = step.getTMCs();
                List<StepTmc> stepTmcs = new ArrayList<StepTmc>();
                for (TMC tmc : tmcs) {
                    StepTmc stepTmc = new StepTmc();
                    // Each TMC is tagged with the waypoint count from before this step's own
                    // arrival is counted, so an arriving step belongs to the leg it ends: steps A,
                    // B (reaches a waypoint) and C get tags 0, 0 and 1.
                    stepTmc.setStep(passedMidpoints);
                    stepTmc.setStatus(tmc.getStatus());
                    stepTmc.setDistance(tmc.getDistance());
                    stepTmc.setPolyline(tmc.getPolyline());
                    stepTmcs.add(stepTmc);
                }
                // Skipped steps still advance passedMidpoints: with startStepIndex 1, steps A and
                // B are dropped, B raises the count to 1, and drawing resumes at C.
                if (startFromStep) {
                    if (passedMidpoints < startStepIndex) {
                        if ("到达途经地".equals(step.getAssistantAction())) {
                            passedMidpoints++;
                        }
                        continue;
                    }


                    if ("到达途经地".equals(step.getAssistantAction())) {
                        passedMidpoints++;
                    }

                    segments.addAll(stepTmcs);

                    // One direction marker per drawn step, placed at its first polyline point; a
                    // step with an empty polyline throws here, which ends drawRoute through the
                    // catch.
                    addStepMarker(step, toLatLng(latLonPoints.get(0)));

                    for (LatLonPoint latlon : latLonPoints) {

                        plainOptions.add(toLatLng(latlon));
                        routePoints.add(toLatLng(latlon));
                    }
                } else {
                    segments.addAll(stepTmcs);
                    if ("到达途经地".equals(step.getAssistantAction())) {
                        passedMidpoints++;
                    }
                    addStepMarker(step, toLatLng(latLonPoints.get(0)));

                    for (LatLonPoint latlon : latLonPoints) {
                        plainOptions.add(toLatLng(latlon));
                        routePoints.add(toLatLng(latlon));
                    }
                }
            }
            plainOptions.add(destinationPoint);


            // The endpoint markers are removed first, so repeated drawRoute calls leave one origin
            // marker and one destination marker once addEndpointMarkers replaces them.
            if (originMarker != null) {
                originMarker.remove();
                originMarker = null;
            }
            if (destinationMarker != null) {
                destinationMarker.remove();
                destinationMarker = null;
            }
            addEndpointMarkers();
            // Waypoint markers are added on every call and are not removed here; clear() is what
            // removes them.
            addWaypointMarkers(context);
            // Traffic coloring takes priority over leg coloring: drawRouteAfterStep runs only when
            // trafficEnabled is false, startFromStep is true and segments exist. With no segments,
            // the plain line is drawn.
            if (trafficEnabled && segments.size() > 0) {
                drawTrafficRoute(segments);
                drawTrafficPolyline();
            } else if (startFromStep && segments.size() > 0) {
                drawRouteAfterStep(segments);
                drawTrafficPolyline();
            } else {
                drawPlainPolyline();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * LatLonPoint 转 LatLng
     */
    public LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Converts lineWidthDp through SizeUtil.dpToPx with the constructor's context; it is read each
     * time line options are built.
     */
    public float getLineWidth() {
        return SizeUtil.dpToPx(lineWidthDp,context);
    }

    /**
     * Inflates the midpoint marker layout, puts a 1-based number in its text view (index 0 shows
     * 1), then renders the view into a marker icon.
     */
    public BitmapDescriptor createWaypointIcon(Context context, int index) {
        RelativeLayout bubbleView = (RelativeLayout) (LayoutInflater.from(context)).inflate(R.layout.driver_book_map_marker_midpointview, null);
        TextView markerText = (TextView) bubbleView.findViewById(R.id.common_tv_markerindex);
        markerText.setText((index + 1) + "");
        return BitmapDescriptorFactory.fromView(bubbleView);
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    /**
     * 设置是否显示途经点
     */
    public void setWaypointsVisible(boolean visible) {
        // Stores the flag for waypoint markers created later and applies it to markers already on
        // the map; failures are printed and ignored.
        try {
            waypointsVisible = visible;
            if (waypointMarkers != null && waypointMarkers.size() > 0) {
                for (int i = 0; i < waypointMarkers.size(); i++) {
                    Marker marker = waypointMarkers.get(i);
                    marker.setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
