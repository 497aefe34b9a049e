/*
 * Event describing a trip end point as a location text plus two doubles, endLg and endLt, each set
 * by the constructor and replaceable by its own setter.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusEndInfo {
    String endLocation;
    double endLg;
    double endLt;

    /**
     * Arguments go text, endLg, endLt; swapping the two doubles still compiles but stores each
     * under the other's name.
     */
    public EventBusEndInfo(String endLocation, double endLg, double endLt){
        this.endLocation = endLocation;
        this.endLg = endLg;
        this.endLt = endLt;
    }

    public double getEndLg() {
        return endLg;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public double getEndLt() {
        return endLt;
    }

    public void setEndLg(double endLg) {
        this.endLg = endLg;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndLt(double endLt) {
        this.endLt = endLt;
    }
}
