/*
 * Lists the areas where on-the-way orders are limited, together with how many changes the driver
 * has left today. Each fence carries both a center with a radius and a point list, plus an int
 * definitionType and an inFence flag. Nothing in these classes chooses between the two shapes or
 * tests a position against them.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

/** 顺路单限制区域（围栏） */

public class WayOrderLimitAreaDTO implements Serializable {
    /**
     * An int count of remaining changes, stored as received and never decremented here.
     */
    private int driverModifyRemainForSameDay;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<FencesDTOBean> fencesDTOList;

    /**
     * Static nested bean; each instance is one fence.
     */
    public static class FencesDTOBean implements Serializable {
        /**
         * A raw int with no defined values in this class.
         */
        private int definitionType;
        /**
         * A double whose unit is not fixed by this class.
         */
        private double radius;
        private double centerLat;
        private double centerLng;
        /**
         * Taken as received from the sender; this class computes no containment.
         */
        private boolean inFence;
        /**
         * A list of LngLatBean points, kept in received order and possibly null.
         */
        private List<LngLatBean> lngLats;

        /**
         * Stores lat and lng doubles, and each defaults to 0.0 when missing.
         */
        public static class LngLatBean implements Serializable {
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

        public int getDefinitionType() {
            return definitionType;
        }

        public void setDefinitionType(int definitionType) {
            this.definitionType = definitionType;
        }

        public double getRadius() {
            return radius;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public double getCenterLat() {
            return centerLat;
        }

        public void setCenterLat(double centerLat) {
            this.centerLat = centerLat;
        }

        public double getCenterLng() {
            return centerLng;
        }

        public void setCenterLng(double centerLng) {
            this.centerLng = centerLng;
        }

        public boolean isInFence() {
            return inFence;
        }

        public void setInFence(boolean inFence) {
            this.inFence = inFence;
        }

        public List<LngLatBean> getLngLats() {
            return lngLats;
        }

        public void setLngLats(List<LngLatBean> lngLats) {
            this.lngLats = lngLats;
        }
    }

    public int getDriverModifyRemainForSameDay() {
        return driverModifyRemainForSameDay;
    }

    public void setDriverModifyRemainForSameDay(int driverModifyRemainForSameDay) {
        this.driverModifyRemainForSameDay = driverModifyRemainForSameDay;
    }

    public List<FencesDTOBean> getFencesDTOList() {
        return fencesDTOList;
    }

    public void setFencesDTOList(List<FencesDTOBean> fencesDTOList) {
        this.fencesDTOList = fencesDTOList;
    }
}
