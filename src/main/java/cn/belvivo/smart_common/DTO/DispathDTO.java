/*
 * Holds one dispatch message's data: a message id, an address with latitude and longitude, mesh
 * and driver numbers, timing values and counters. Each field is exposed through a plain getter and
 * setter. The class does not implement Serializable, so writing an instance with
 * ObjectOutputStream throws NotSerializableException.
 */
package cn.belvivo.smart_common.DTO;

public class DispathDTO {

    private long msgID;
    private String address;
    /**
     * Latitude and longitude are stored as given; nothing keeps lat within -90..90 or lng within
     * -180..180.
     */
    private double lat;
    private double lng;
    private long meshID;
    private long driverNo;
    /**
     * A long, so it can hold values beyond int range, while catchOrderTime and the reach times are
     * ints.
     */
    private long dispatcherTime;
    private int isFirst;
    /**
     * catchOrderTime and catchOrderTimeL are separate ints, and setting one never updates the
     * other.
     */
    private int catchOrderTime;
    private int catchOrderTimeL;
    private int times;
    /**
     * reachDesTimeH, reachDesTime and reachDesTimeHM are independent fields, and no setter derives
     * one from another. A caller that fills one must fill the others itself.
     */
    private int reachDesTimeH;
    private int reachDesTime;
    private String reachDesTimeHM;

    public long getMsgID() {
        return msgID;
    }

    public int getCatchOrderTimeL() {
        return catchOrderTimeL;
    }

    public void setCatchOrderTimeL(int catchOrderTimeL) {
        this.catchOrderTimeL = catchOrderTimeL;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public long getMeshID() {
        return meshID;
    }

    public void setMeshID(long meshID) {
        this.meshID = meshID;
    }

    public long getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public long getDispatcherTime() {
        return dispatcherTime;
    }

    public void setDispatcherTime(long dispatcherTime) {
        this.dispatcherTime = dispatcherTime;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getCatchOrderTime() {
        return catchOrderTime;
    }

    public void setCatchOrderTime(int catchOrderTime) {
        this.catchOrderTime = catchOrderTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getReachDesTimeH() {
        return reachDesTimeH;
    }

    public void setReachDesTimeH(int reachDesTimeH) {
        this.reachDesTimeH = reachDesTimeH;
    }

    public int getReachDesTime() {
        return reachDesTime;
    }

    public void setReachDesTime(int reachDesTime) {
        this.reachDesTime = reachDesTime;
    }

    public String getReachDesTimeHM() {
        return reachDesTimeHM;
    }

    public void setReachDesTimeHM(String reachDesTimeHM) {
        this.reachDesTimeHM = reachDesTimeHM;
    }
}
