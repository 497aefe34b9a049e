// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): navigation type.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE, MOTORCYCLE
}
