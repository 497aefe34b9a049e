/*
 * Lists nearby vehicles, each given as latitude, longitude and direction doubles, together with a
 * separate size count.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

/** 附近车辆 */

public class NearbyCarDTO implements Serializable {
    /**
     * Stored apart from the list; nothing here keeps it equal to list.size().
     */
    private int size;
    /**
     * Null until setList is called; the getter returns the stored list itself.
     */
    private List<ListBean> list;

    public static class ListBean implements Serializable {
        private double latitude;
        private double longitude;
        /**
         * A double whose unit and reference direction are not fixed by this class.
         */
        private double direction;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getDirection() {
            return direction;
        }

        public void setDirection(double direction) {
            this.direction = direction;
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
