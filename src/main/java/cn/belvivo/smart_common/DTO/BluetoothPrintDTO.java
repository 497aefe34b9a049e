/*
 * Holds eight values: driver number, phone, a network certificate number, get-on and get-off
 * times, driver wait time, travelKm and mileFee. The times and wait time are kept as preformatted
 * strings, while travelKm and mileFee are longs. Every field has a plain getter and setter. Unlike
 * most of the DTO classes beside it, this one does not implement Serializable.
 */
package cn.belvivo.smart_common.DTO;

public class BluetoothPrintDTO {
    private long driverNo;
    private String phone;
    private String networkCertificateNum;
    private String getOnTime;
    private String getOffTime;
    private String driverWaitTime;
    private long travelKm;
    private long mileFee;

    public long getDriverNo() {
        return driverNo;
    }

    public String getDriverWaitTime() {
        return driverWaitTime;
    }

    public String getGetOffTime() {
        return getOffTime;
    }

    public String getGetOnTime() {
        return getOnTime;
    }

    public long getMileFee() {
        return mileFee;
    }

    public String getNetworkCertificateNum() {
        return networkCertificateNum;
    }

    public String getPhone() {
        return phone;
    }

    public long getTravelKm() {
        return travelKm;
    }

    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public void setDriverWaitTime(String driverWaitTime) {
        this.driverWaitTime = driverWaitTime;
    }

    public void setGetOffTime(String getOffTime) {
        this.getOffTime = getOffTime;
    }

    public void setGetOnTime(String getOnTime) {
        this.getOnTime = getOnTime;
    }

    public void setMileFee(long mileFee) {
        this.mileFee = mileFee;
    }

    public void setNetworkCertificateNum(String networkCertificateNum) {
        this.networkCertificateNum = networkCertificateNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTravelKm(long travelKm) {
        this.travelKm = travelKm;
    }
}
