/*
 * Builds an AMap driving-route overlay from a DrivePath. drawRoute walks the route's DriveSteps
 * and adds each step's points to one polyline. It turns each step's TMC traffic segments into
 * StepTMC records tagged with how many waypoints have been reached, and adds a marker at the start
 * of each step plus start, end and via markers. It then draws one of three lines:
 * traffic-textured, current leg against later legs, or a single plain texture. The setters only
 * change fields that the next drawRoute call reads, and the passPoints it collects feed getBounds.
 */
package cn.belvivo.smart_common.utils;

import android.content.Context;
import android.graphics.Color;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.smart_common.DTO.StepTMC;
import cn.belvivo.smart_common.R;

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

/**
 * 驾车路线图层类。
 */

public abstract class DriveRouteOverlay extends RouteOverlay {

    private DrivePath drivePath;
    private Context context;


    /**
     * Every point drawn by the last drawRoute call, rebuilt on each call, so getBounds frames only
     * the part of the route that is shown.
     */
    private List<LatLng> passPoints;

    /**
     * Plain one-texture line; resetMainPolyline replaces it at the start of every drawRoute.
     */
    private PolylineOptions mPolylineOptions;
    /**
     * Replaced by buildTrafficPolyline or buildStepPolyline each time either of them runs with a
     * non-empty list.
     */
    private PolylineOptions trafficPolylineOptions;

    private List<LatLonPoint> viaPoints;

    /**
     * Filled only by addViaMarkers, which appends and never removes; clear() is what removes these
     * markers from the map.
     */
    private List<Marker> viaMarkers = new ArrayList<>();
    private boolean markersVisible = true;
    private boolean nodeIconVisible = true;
    private boolean trafficEnabled = true;
    /**
     * When true, drawRoute skips every step whose leg number is below currentStepIndex.
     */
    private boolean remainingOnly = false;
    private boolean dimmed = false;

    /**
     * Counts waypoints already reached and is compared with StepTMC leg numbers (arrivedCount
     * values), not with DriveStep positions.
     */
    private int currentStepIndex = 0;


    /**
     * Width in dp; a value of 0 makes drawRoute return after resetting the plain line, without
     * drawing anything.
     */
    private float lineWidthDp = 40;

    /**
     * These colour strings are read only when useColor is true; both congestion levels share one
     * value.
     */
    private String colorClear = "#0F8BEA";
    private String colorSlow = "#F08418";
    private String colorCongested = "#CC2931";
    private String colorSeverelyCongested = "#CC2931";

    private BitmapDescriptor textureBlue;
    private BitmapDescriptor textureYellow;
    private BitmapDescriptor textureRed;
    private BitmapDescriptor textureRed2;
    private BitmapDescriptor textureGray;

    /**
     * Selects colour values instead of textures in resetMainPolyline and in both build methods.
     */
    private boolean useColor = false;

    /**
     * start and end are read at once to build LatLngs, so both must be non-null; the via point
     * list is only stored and is read later by addViaMarkers.
     */
    public DriveRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint start, LatLonPoint end, List<LatLonPoint> viaPoints) {
        super(context);
        this.textureBlue = BitmapDescriptorFactory.fromResource(R.drawable.common_icon_path_blue);
        this.textureYellow = BitmapDescriptorFactory.fromResource(R.drawable.common_icon_path_yellow);
        this.textureRed = BitmapDescriptorFactory.fromResource(R.drawable.common_icon_path_red);
        this.textureRed2 = BitmapDescriptorFactory.fromResource(R.drawable.common_icon_path_red2);
        this.textureGray = BitmapDescriptorFactory.fromResource(R.drawable.common_icon_path_gray);

        this.context = context;
        this.aMap = amap;
        this.drivePath = drivePath;
        this.startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        this.endPoint = new LatLng(end.getLatitude(), end.getLongitude());

        this.viaPoints = viaPoints;


    }

    /**
     * Running count of waypoint-arrival steps during one drawRoute pass, reset to 0 at the start
     * of each pass.
     */
    int arrivedCount = 0;


    /**
     * Null entries are skipped, but the loop index is still passed to getViaIcon, so each icon
     * matches its position in the list. Each marker takes a z-index one below the one before it,
     * so earlier via points are drawn above later ones.
     */
    private void addViaMarkers() {


        if (this.viaPoints != null && this.viaPoints.size() > 0) {
            for (int i = 0; i < this.viaPoints.size(); i++) {
                LatLonPoint viaPoint = this.viaPoints.get(i);
                if (viaPoint != null) {
                    Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(viaPoint.getLatitude(), viaPoint.getLongitude())).visible(markersVisible).icon(getViaIcon(i)).title("途经点"));
                    marker.setZIndex(--pointLimit);
                    viaMarkers.add(marker);
                }
            }
        }
    }

    public abstract BitmapDescriptor getViaIcon(int pos);

    /**
     * The flag is stored as well as applied, so via markers created by a later drawRoute start
     * with the same visibility.
     */
    public void setViaMarkersVisible(boolean isVisible) {
        try {
            this.markersVisible = isVisible;

            if (viaMarkers != null && viaMarkers.size() > 0) {
                for (int i = 0; i < viaMarkers.size(); i++) {
                    viaMarkers.get(i).setVisible(isVisible);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The start point is left out only when remainingOnly is set and currentStepIndex is above 0,
     * which matches buildStepPolyline dropping its start connector in that case.
     */
    @Override
    protected LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();

        if (!remainingOnly) {
            b.include(new LatLng(this.startPoint.latitude, this.startPoint.longitude));
        } else if (remainingOnly) {
            if (currentStepIndex == 0) {
                b.include(new LatLng(this.startPoint.latitude, this.startPoint.longitude));
            }
        }


        b.include(new LatLng(this.endPoint.latitude, this.endPoint.longitude));

        if (passPoints != null && passPoints.size() > 0) {
            for (int i = 0; i < passPoints.size(); i++) {
                b.include(passPoints.get(i));
            }
        }


        return b.build();
    }

    /**
     * Removes the via markers after the inherited cleanup and empties the list, since
     * addViaMarkers never removes markers itself.
     */
    @Override
    public void clear() {
        try {
            super.clear();
            if (viaMarkers != null && viaMarkers.size() > 0) {
                for (int i = 0; i < viaMarkers.size(); i++) {
                    viaMarkers.get(i).remove();
                }

                viaMarkers.clear();
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void drawMainPolyline() {
        addPolyline(mPolylineOptions);
    }

    private void drawTrafficPolyline() {
        addPolyline(trafficPolylineOptions);
    }

    public void drawRoute() {

        // Runs before the null checks, so even an early return leaves a fresh, empty plain line.
        this.resetMainPolyline();

        try {
            if (this.aMap == null) {
                return;
            }
            if (this.lineWidthDp == 0) {
                return;
            }
            if (this.drivePath == null) {
                return;
            }

            passPoints = new ArrayList<>();

            List<DriveStep> driveSteps = drivePath.getSteps();
            List<StepTMC> routeTmcs = null;
            // The line begins at the given start point and later closes at the given end point,
            // which bridges any gap between them and the path geometry.
            mPolylineOptions.add(this.startPoint);
            arrivedCount = 0;
            for (DriveStep step : driveSteps) {
                List<LatLonPoint> latLonPoints = step.getPolyline();

                List<TMC> tmcs = step.getTMCs();
                List<StepTMC> tmcsOfStep = new ArrayList<>();

                // Every TMC is converted before the remainingOnly filter. Each one is tagged with
                // the arrival count from before this step, so a step that arrives at a waypoint
                // belongs to the leg that leads to it.
                for (TMC tmc : tmcs) {
                    StepTMC stepTMC = new StepTMC();
                    stepTMC.setStep(arrivedCount);
                    stepTMC.setStatus(tmc.getStatus());
                    stepTMC.setDistance(tmc.getDistance());


                    stepTMC.setPolyline(tmc.getPolyline());

                    tmcsOfStep.add(stepTMC);
                }


                if (this.remainingOnly) {

                    // Example with currentStepIndex 1 and steps A, B (arrive at waypoint), C: A is
                    // skipped with count 0; B is skipped and raises the count to 1; C is drawn,
                    // and its TMCs are tagged 1.
                    if (arrivedCount < this.currentStepIndex) {

                        if ("到达途经地".equals(step.getAssistantAction())) {
                            arrivedCount++;
                        }
                        continue;
                    } else {

                        if ("到达途经地".equals(step.getAssistantAction())) {
                            arrivedCount++;
                        }

                        if (routeTmcs == null) {
                            routeTmcs = tmcsOfStep;
                        } else {
                            routeTmcs.addAll(tmcsOfStep);
                        }

                        // The step marker sits on the first polyline point, so each drawn step
                        // needs a non-empty polyline.
                        LatLonPoint latLonPoint = latLonPoints.get(0);
                        addStepMarker(step, toLatLng(latLonPoint));


                        for (LatLonPoint point : latLonPoints) {
                            mPolylineOptions.add(toLatLng(point));
                            passPoints.add(toLatLng(point));

                        }
                    }
                } else {


                    if (routeTmcs == null) {
                        routeTmcs = tmcsOfStep;
                    } else {
                        routeTmcs.addAll(tmcsOfStep);
                    }

                    if ("到达途经地".equals(step.getAssistantAction())) {
                        arrivedCount++;
                    }

                    LatLonPoint latLonPoint = latLonPoints.get(0);
                    addStepMarker(step, toLatLng(latLonPoint));


                    for (LatLonPoint point : latLonPoints) {
                        mPolylineOptions.add(toLatLng(point));

                        this.passPoints.add(toLatLng(point));
                    }
                }


            }


            mPolylineOptions.add(endPoint);

            // Old start and end markers are removed before addStartEndMarkers, so repeated draws
            // do not stack them.
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }


            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }

            addStartEndMarkers();


            this.addViaMarkers();


            // Traffic texturing wins whenever it is enabled and TMC data exists. The
            // current-against-later split is used only when traffic is off and remainingOnly is
            // set.
            if (trafficEnabled && routeTmcs != null && routeTmcs.size() > 0) {

                this.buildTrafficPolyline(routeTmcs);
                this.drawTrafficPolyline();

            } else if (this.remainingOnly && routeTmcs != null && routeTmcs.size() > 0) {

                this.buildStepPolyline(routeTmcs);
                this.drawTrafficPolyline();

            } else {
                // Reached when there are no TMC records, or when traffic is off and remainingOnly
                // is false.
                this.drawMainPolyline();
            }
        } catch (Throwable e) {
            // Any failure is printed and dropped; markers added before the failure stay on the
            // map.
            e.printStackTrace();
        }

    }

    public LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Converts lineWidthDp (40 by default) to pixels for the current screen through
     * SizeUtil.dpToPx.
     */
    public float getLineWidth() {

        return SizeUtil.dpToPx(this.lineWidthDp, this.context);
    }


    protected abstract BitmapDescriptor getEndIcon();

    protected abstract BitmapDescriptor getStartIcon();


    /**
     * Read only by buildStepPolyline: when true, later legs use the blue texture instead of gray.
     */
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    /**
     * Takes effect on the next drawRoute call; the line already on the map is not changed.
     */
    public void setRemainingOnly(boolean remainingOnly) {
        this.remainingOnly = remainingOnly;
    }

    /**
     * Rebuilds the traffic line from the given TMC records; an empty or null list leaves the
     * previous trafficPolylineOptions in place.
     */
    private void buildTrafficPolyline(List<StepTMC> list) {
        if (this.aMap == null) {
            return;
        }
        if (list != null && list.size() > 0) {

            this.trafficPolylineOptions = null;

            trafficPolylineOptions = new PolylineOptions();
            trafficPolylineOptions.width(this.getLineWidth());

            List<Integer> lineColorList = new ArrayList<>();
            List<Integer> textureIndexList = new ArrayList<>();
            List<BitmapDescriptor> descriptorList = new ArrayList<>();


            trafficPolylineOptions.add(this.startPoint);
            // Connects the start point to the first TMC's first point, so the first record's
            // polyline must be non-empty.
            trafficPolylineOptions.add(new LatLng(list.get(0).getPolyline().get(0).getLatitude(), list.get(0).getPolyline().get(0).getLongitude()));

            for (int i = 0; i < list.size(); i++) {

                StepTMC stepTmc = list.get(i);
                int lineColor = getPathColor();
                int textureIndex = 0;

                if (this.useColor) {
                    lineColor = trafficColor(stepTmc.getStatus());
                } else {
                    textureIndex = trafficTextureIndex(stepTmc.getStatus());
                }

                List<LatLonPoint> tmcPoints = stepTmc.getPolyline();
                // Each point adds one texture index or colour holding its TMC's status; a 3-point
                // segment marked 缓行 adds 1, 1, 1.
                for (int j = 0; j < tmcPoints.size(); j++) {
                    trafficPolylineOptions.add(new LatLng(tmcPoints.get(j).getLatitude(), tmcPoints.get(j).getLongitude()));

                    if (useColor) {
                        lineColorList.add(lineColor);
                    } else {
                        textureIndexList.add(textureIndex);
                    }
                }
            }

            trafficPolylineOptions.add(endPoint);

            if (this.useColor) {
                trafficPolylineOptions.colorValues(lineColorList);
            } else {
                // Order matches the indices 0 to 3 returned by trafficTextureIndex; the gray
                // texture is not used here.
                descriptorList.add(textureBlue);
                descriptorList.add(textureYellow);
                descriptorList.add(textureRed);
                descriptorList.add(textureRed2);
                trafficPolylineOptions.setCustomTextureList(descriptorList);
                trafficPolylineOptions.setCustomTextureIndex(textureIndexList);
            }

        }
    }

    /**
     * Draws the remaining route with the current leg in one texture and later legs in another;
     * traffic status is ignored.
     */
    private void buildStepPolyline(List<StepTMC> list) {
        if (this.aMap == null) {
            return;
        }
        if (list != null && list.size() > 0) {

            this.trafficPolylineOptions = null;

            trafficPolylineOptions = new PolylineOptions();
            trafficPolylineOptions.width(this.getLineWidth());

            List<Integer> lineColorList = new ArrayList<>();
            List<Integer> textureIndexList = new ArrayList<>();
            List<BitmapDescriptor> descriptorList = new ArrayList<>();

            // The start connector is added only before any waypoint is reached, matching
            // getBounds.
            if (currentStepIndex == 0) {
                trafficPolylineOptions.add(this.startPoint);
                trafficPolylineOptions.add(new LatLng(list.get(0).getPolyline().get(0).getLatitude(), list.get(0).getPolyline().get(0).getLongitude()));
            }


            for (int i = 0; i < list.size(); i++) {

                StepTMC stepTmc = list.get(i);
                int lineColor = getPathColor();

                List<LatLonPoint> tmcPoints = stepTmc.getPolyline();

                // Starts at 1, so the first point of each TMC segment is not added.
                for (int j = 1; j < tmcPoints.size(); j++) {
                    trafficPolylineOptions.add(new LatLng(tmcPoints.get(j).getLatitude(), tmcPoints.get(j).getLongitude()));

                    int textureIndex = 0;
                    if (useColor) {
                        lineColorList.add(lineColor);
                    } else {

                        // Current leg gets index 0 (blue) and later legs get index 1. Earlier legs
                        // would keep 0, but drawRoute has already filtered them out in this mode.
                        if (stepTmc.getStep() == currentStepIndex) {
                            textureIndex = 0;
                        } else if (stepTmc.getStep() > currentStepIndex) {
                            textureIndex = 1;
                        }
                        textureIndexList.add(textureIndex);
                    }
                }
            }

            trafficPolylineOptions.add(endPoint);

            if (this.useColor) {
                trafficPolylineOptions.colorValues(lineColorList);
            } else {
                descriptorList.add(textureBlue);
                // Index 1 maps to gray, or to blue when dimmed is set, in which case the whole
                // line looks the same.
                descriptorList.add(this.dimmed ? textureBlue : textureGray);
                trafficPolylineOptions.setCustomTextureList(descriptorList);
                trafficPolylineOptions.setCustomTextureIndex(textureIndexList);
            }
        }
    }

    /**
     * Maps the four traffic status strings to indices 0 to 3; an unknown status, or traffic turned
     * off, gives 0 (blue).
     */
    private int trafficTextureIndex(String traffic) {
        if (!trafficEnabled) {
            return 0;
        }
        if (traffic.equals("畅通")) {
            return 0;
        }
        if (traffic.equals("缓行")) {
            return 1;
        }
        if (traffic.equals("拥堵")) {
            return 2;
        }
        if (traffic.equals("严重拥堵")) {
            return 3;
        }

        return 0;
    }

    //按路段拥堵状态返回颜色
    private int trafficColor(String traffic) {
        // With traffic off, or for an unknown status, this falls back to the base path colour or
        // to the clear colour.
        if (!trafficEnabled) {
            return getPathColor();
        }
        if (traffic.equals("畅通")) {
            return Color.parseColor(this.colorClear);
        }
        if (traffic.equals("缓行")) {
            return Color.parseColor(this.colorSlow);
        }
        if (traffic.equals("拥堵")) {
            return Color.parseColor(this.colorCongested);
        }
        if (traffic.equals("严重拥堵")) {
            return Color.parseColor(this.colorSeverelyCongested);
        }
        return Color.parseColor(this.colorClear);
    }

    /**
     * The title puts the step's action and road on two lines, the snippet holds the instruction,
     * and the icon is centred on the step's first point.
     */
    private void addStepMarker(DriveStep step, LatLng latLng) {

        addMarker(new MarkerOptions()
                .position(latLng)
                .title("方向:" + step.getAction()
                        + "\n" + "道路:" + step.getRoad()
                )
                .snippet(step.getInstruction())
                .visible(nodeIconVisible)
                .anchor(0.5f, 0.5f)
                .icon(getCarIcon()));
    }

    /**
     * Picks a solid colour or a texture from useColor, and sets the pixel width from getLineWidth.
     */
    private void resetMainPolyline() {
        mPolylineOptions = null;

        mPolylineOptions = new PolylineOptions();

        if (this.useColor) {

            mPolylineOptions.color(getPathColor()).width(this.getLineWidth());
        } else {
            mPolylineOptions.setCustomTexture(getPathIcon()).width(this.getLineWidth());
        }

    }


    /**
     * Pass the number of waypoints already reached: 0 draws from the start, and 1 hides everything
     * up to and including the step that arrives at the first waypoint.
     */
    public void setCurrentStepIndex(int currentStepIndex) {
        this.currentStepIndex = currentStepIndex;
    }
}
