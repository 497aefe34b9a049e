/*
 * Holds one charging-site record as plain mutable state: identity, location, provider, prices,
 * opening hours and counts of AC and DC piles, each read and written through its own getter and
 * setter. No method checks or derives anything, so every value is exactly what the last setter
 * stored, or the field's initial value if no setter was called. Being Serializable, an instance
 * can pass through Java serialization with all of its fields.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class PilesDao implements Serializable {
    private String id;
    private String name;
    private int billingModel;
    /**
     * Latitude and longitude are boxed, so they stay null until set, unlike the primitive prices
     * below, which start at 0.0; a caller that unboxes them must check for null first.
     */
    private Double lat;
    private Double lng;
    private String address;
    private String siteImg;
    private String cityCode;
    private String providerNo;
    /**
     * provierName and providerName are separate fields with separate accessors; setting one leaves
     * the other unchanged, so a caller must read the one that was filled.
     */
    private String provierName;
    /**
     * type starts at 0, which is also the int default, so an unset type and an explicit 0 read
     * back the same.
     */
    private int type = 0;
    private String remark;
    private String parkingFee;
    private double showPrice;
    private double costPrice;
    private double powerFee;
    private String providerName;
    /**
     * outPrice starts at -1 instead of 0.0, so a price of 0.0 that was actually stored can be told
     * apart from one that was never set.
     */
    private double outPrice = -1;
    private String openingTime;
    /**
     * The four pile counts start at -1 so an unset count is not mistaken for zero piles; their
     * setters take Integer, so null can also be stored and would throw if a caller unboxes it.
     */
    private Integer acTotal = -1;//交流总桩数
    private Integer acFree = -1;//交流空闲桩数
    private Integer dcTotal = -1;//直流总桩数
    private Integer dcFree = -1;//直流空闲桩数

    public Integer getAcFree() {
        return acFree;
    }

    public Integer getAcTotal() {
        return acTotal;
    }

    public String getAddress() {
        return address;
    }

    public int getBillingModel() {
        return billingModel;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public Integer getDcFree() {
        return dcFree;
    }

    public Integer getDcTotal() {
        return dcTotal;
    }

    public String getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public double getOutPrice() {
        return outPrice;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public double getPowerFee() {
        return powerFee;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderNo() {
        return providerNo;
    }

    public String getProvierName() {
        return provierName;
    }

    public String getRemark() {
        return remark;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public String getSiteImg() {
        return siteImg;
    }

    public int getType() {
        return type;
    }

    public void setAcFree(Integer acFree) {
        this.acFree = acFree;
    }

    public void setAcTotal(Integer acTotal) {
        this.acTotal = acTotal;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillingModel(int billingModel) {
        this.billingModel = billingModel;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public void setDcFree(Integer dcFree) {
        this.dcFree = dcFree;
    }

    public void setDcTotal(Integer dcTotal) {
        this.dcTotal = dcTotal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public void setOutPrice(double outPrice) {
        this.outPrice = outPrice;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public void setPowerFee(double powerFee) {
        this.powerFee = powerFee;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderNo(String providerNo) {
        this.providerNo = providerNo;
    }

    public void setProvierName(String provierName) {
        this.provierName = provierName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public void setSiteImg(String siteImg) {
        this.siteImg = siteImg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
