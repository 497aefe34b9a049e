/*
 * Stores a saved place: name, address, city code, a POI id, coordinates lg and lt, a history type
 * and a sort position. Four constructors set name, address and coordinates, optionally adding a
 * history type or a POI id, and setters cover every field.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class HistoryHome implements Serializable {
    private String address;
    private String cityCode;
    /**
     * Stays 0 unless set by the five-argument int constructor or by setHistoryType.
     */
    private int historyType = 0;
    private double lg;
    private double lt;
    private String name;
    private String poiId;
    /**
     * Starts at -1, and no constructor changes it, so every new place reads -1 until setSort is
     * called.
     */
    private int sort = -1;


    /**
     * Leaves every field at its default, including historyType 0 and sort -1.
     */
    public HistoryHome() {
    }

    /**
     * Takes lg before lt, matching the fields of the same names; cityCode and poiId stay null.
     */
    public HistoryHome(String name, String address, double lg, double lt) {
        this.name = name;
        this.address = address;
        this.lg = lg;
        this.lt = lt;
    }

    public HistoryHome(String name, String address, double lg, double lt, int historyType) {
        this.name = name;
        this.address = address;
        this.lg = lg;
        this.lt = lt;
        this.historyType = historyType;
    }

    /**
     * A String fifth argument selects this overload over the int one, setting poiId while
     * historyType keeps its 0.
     */
    public HistoryHome(String name, String address, double lg, double lt, String poiId) {
        this.name = name;
        this.address = address;
        this.lg = lg;
        this.lt = lt;
        this.poiId = poiId;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public int getHistoryType() {
        return this.historyType;
    }

    public double getLg() {
        return this.lg;
    }

    public double getLt() {
        return this.lt;
    }

    public String getName() {
        return this.name;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public int getSort() {
        return this.sort;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public void setLg(double lg) {
        this.lg = lg;
    }

    public void setLt(double lt) {
        this.lt = lt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
