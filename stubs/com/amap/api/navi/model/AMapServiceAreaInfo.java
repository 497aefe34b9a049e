// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): plain model.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
    private int remainDist;
    private int type;
    private String name;

    public int getRemainDist() {
        return remainDist;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
