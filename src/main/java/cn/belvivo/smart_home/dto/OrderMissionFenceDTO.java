/*
 * Serializable description of one map fence as a type code, a radius and a list of
 * latitude/longitude nodes. How the nodes are read as a shape depends on fenceType.
 */
package cn.belvivo.smart_home.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One reward fence: fenceType 3 is a circle (first node is the centre, radius in metres),
 * 1 and 2 are polygons whose nodes are the corners.
 */
public class OrderMissionFenceDTO implements Serializable {

    private int fenceType;
    /**
     * Only used by circle fences; polygon fences leave it at its default of 0.
     */
    private double radius;
    private List<FenceNode> fenceList;

    public int getFenceType() {
        return fenceType;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public List<FenceNode> getFenceList() {
        return fenceList;
    }

    public void setFenceList(List<FenceNode> fenceList) {
        this.fenceList = fenceList;
    }

    /**
     * One point given in latitude and longitude degrees. Both values default to 0.0, so a node
     * that was never set sits at 0,0.
     */
    public static class FenceNode implements Serializable {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
