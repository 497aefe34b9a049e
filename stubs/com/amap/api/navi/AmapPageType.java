// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): page type of the built-in page.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE, NAVI
}
