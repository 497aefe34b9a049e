/*
 * Read-only value for one service area on the route; all fields are final and fixed at
 * construction.
 */
package cn.belvivo.map.api.navi.model;

/**
 * A service area ahead: remaining distance (m), type and name.
 */
public class NaviServiceAreaInfo {
    private final int remainDist;
    private final int type;
    private final String name;

    public NaviServiceAreaInfo(int remainDist, int type, String name) {
        this.remainDist = remainDist;
        this.type = type;
        // name is stored as given and may be null.
        this.name = name;
    }

    public int getRemainDist() {
        return remainDist;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
