// Stand-in for the AMap search SDK (results need vendor servers; answered here by plain computation): a driving route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds driving data to a route; steps start as an empty list, and restriction, lacking a setter,
 * stays 0.
 */
public class DrivePath extends Path {
    private String strategy;
    private float tolls;
    private float tollDistance;
    private int totalTrafficlights;
    private int restriction;
    private List<DriveStep> steps = new ArrayList<>();

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public float getTolls() {
        return tolls;
    }

    public void setTolls(float tolls) {
        this.tolls = tolls;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public void setTollDistance(float tollDistance) {
        this.tollDistance = tollDistance;
    }

    public int getTotalTrafficlights() {
        return totalTrafficlights;
    }

    public void setTotalTrafficlights(int n) {
        this.totalTrafficlights = n;
    }

    public int getRestriction() {
        return restriction;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public void setSteps(List<DriveStep> steps) {
        this.steps = steps;
    }
}
