// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): plain model (passed through only).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
