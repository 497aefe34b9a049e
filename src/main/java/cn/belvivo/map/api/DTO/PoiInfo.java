/*
 * Mutable bean for one POI result that the search conversion fills through its setters. Some
 * fields can be read under two naming schemes: getName, getAddress, getLat, getLng and getPoiId
 * return the same fields as getTitle, getSnippet, getLatitude, getLongitude and getUid. The
 * sub-POI accessors return null in this class and are overridden by PoiNode, which keeps the real
 * values, so callers reach children through the PoiInfo type without a cast.
 */
package cn.belvivo.map.api.DTO;

public class PoiInfo {

    private String title;//地址描述
    private double latitude;//纬度
    private double longitude;//经度
    private String snippet;//地址具体名称
    private String type;//地址类型描述
    private String typeCode;//POI类型编码
    private String cityCode;//城市编码

    //以下值默认空或0
    private String province;//所在省
    private String city;//所在市
    private String district;//所在区
    private String street;//所在街道
    private String tel;//电话
    private String postCode;//邮政编码
    private int count;
    private float price;//人均消费
    private float rating;//评分
    private String photoUrl;//图片连接
    private float distance;//距离

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getDistance() {
        return distance;
    }

    public String getTel() {
        return tel;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getWeight() {
        return weight;
    }

    public String getUid() {
        return uid;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public float getRating() {
        return rating;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getCount() {
        return count;
    }

    public float getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    private double weight;//POI的权重值
    /**
     * Written only by setPoiId and read back by both getUid and getPoiId.
     */
    private String uid;//POI唯一标识

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Stores into uid, so a value set here is what getUid and getPoiId both return.
     */
    public void setPoiId(String poiId) {
        this.uid = poiId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // Accessors under the names the address-search pages use.

    public String getName() {
        // Returns title, so setTitle feeds both getTitle and getName; getAddress likewise returns
        // snippet.
        return title;
    }

    public String getAddress() {
        return snippet;
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

    public String getPoiId() {
        return uid;
    }

    /**
     * Sub-POIs (entrances, terminals...) of this place; a plain PoiInfo has none, PoiNode keeps them.
     */
    public java.util.List<PoiInfo> getSubPois() {
        // Returns null, not an empty list, so callers must null-check before iterating.
        return null;
    }

    /**
     * Goes through getSubPois, so the PoiNode override also applies to this alias.
     */
    public java.util.List<PoiInfo> getSubPoiList() {
        return getSubPois();
    }

    /**
     * Name of this place as a sub-POI of another; a plain PoiInfo has none, PoiNode keeps it.
     */
    public String getSubPoiName() {
        return null;
    }
}
