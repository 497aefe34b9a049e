// Stand-in for the AMap search SDK (results need vendor servers; answered here by plain computation): one driving step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one driving step as plain fields; the polyline and traffic-segment lists start empty, not
 * null, and each setter stores the given list itself, so later changes to that list show here.
 */
public class DriveStep {
    private String instruction;
    private String orientation;
    private String road;
    private float distance;
    private float tolls;
    private float duration;
    private String action;
    private String assistantAction;
    private List<LatLonPoint> polyline = new ArrayList<>();
    private List<TMC> tmcs = new ArrayList<>();

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getTolls() {
        return tolls;
    }

    public void setTolls(float tolls) {
        this.tolls = tolls;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAssistantAction() {
        return assistantAction;
    }

    public void setAssistantAction(String assistantAction) {
        this.assistantAction = assistantAction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }

    public void setTMCs(List<TMC> tmcs) {
        this.tmcs = tmcs;
    }
}
