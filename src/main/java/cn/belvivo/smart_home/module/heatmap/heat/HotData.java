/*
 * Serializable record for one H3 heat-map cell, filled by fastjson from the poll response. h3No
 * keys the presenter's map, and the first record's h3No sets the zoom level.
 */
package cn.belvivo.smart_home.module.heatmap.heat;

import java.io.Serializable;

/**
 * 热力数据
 */
public class HotData implements Serializable {
    public String h3No;
    public int demand;
    public int capacityGap;

    public int getCapacityGap() {
        return capacityGap;
    }

    public int getDemand() {
        return demand;
    }

    public String getH3No() {
        return h3No;
    }

    public void setCapacityGap(int capacityGap) {
        this.capacityGap = capacityGap;
    }

    public void setDemand(int demand) {
        this.demand = demand;
    }

    public void setH3No(String h3No) {
        this.h3No = h3No;
    }
}
