/*
 * Describes one recipient: a name and phone string, a destination number, two double coordinates
 * named endLt and endLg, location text with a detail line, and two separate integer states. Every
 * field is private with a plain getter and setter.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class AideReceiver implements Serializable {


    private String whoTel;
    private long destinationNo;
    private String whoName;
    /**
     * endLt and endLg are primitive doubles, so an unset coordinate reads 0.0 rather than null.
     * Callers cannot tell an unset value from a real zero.
     */
    private double endLt;
    private String endLocationDetail;
    private double endLg;
    private String endLocation;
    /**
     * status and destinationStatus are independent ints, each 0 until set; no method here keeps
     * them in step.
     */
    private int status;//收件人目的地状态
    private int destinationStatus;//收件人订单状态

    public long getDestinationNo() {
        return destinationNo;
    }

    public int getDestinationStatus() {
        return destinationStatus;
    }

    public double getEndLg() {
        return endLg;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getEndLocationDetail() {
        return endLocationDetail;
    }

    public double getEndLt() {
        return endLt;
    }

    public int getStatus() {
        return status;
    }

    public String getWhoName() {
        return whoName;
    }

    public String getWhoTel() {
        return whoTel;
    }

    public void setDestinationNo(long destinationNo) {
        this.destinationNo = destinationNo;
    }

    public void setDestinationStatus(int destinationStatus) {
        this.destinationStatus = destinationStatus;
    }

    public void setEndLg(double endLg) {
        this.endLg = endLg;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndLocationDetail(String endLocationDetail) {
        this.endLocationDetail = endLocationDetail;
    }

    public void setEndLt(double endLt) {
        this.endLt = endLt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWhoName(String whoName) {
        this.whoName = whoName;
    }

    public void setWhoTel(String whoTel) {
        this.whoTel = whoTel;
    }
}
