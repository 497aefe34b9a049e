/*
 * Holds one route-deviation report: a type string, the driver's latest position in LocBean, the
 * driver number, the orders in service and a path id. It is a plain mutable bean whose getter and
 * setter pairs define the serialized fields.
 */
package belvivo.sdk.yaw.bean;

import java.util.List;

/**
 * Deviation report sent with TCP cmd 1090 (fastjson; field names = keys).
 */
public class UXYawMsg {
    private String type;
    private LocBean loc;
    private long driverNo;
    /**
     * Each UXYawOrder pairs an order number with an int business line.
     */
    private List<UXYawOrder> orders;
    private String pathId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LocBean getLoc() {
        return loc;
    }

    public void setLoc(LocBean loc) {
        this.loc = loc;
    }

    public long getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public List<UXYawOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<UXYawOrder> orders) {
        this.orders = orders;
    }

    public String getPathId() {
        return pathId;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    /** Latest driver location. */
    public static class LocBean {
        /**
         * Both coordinates stay 0.0 if never set.
         */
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
