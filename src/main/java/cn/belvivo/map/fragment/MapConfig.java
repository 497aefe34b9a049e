/*
 * Holds static map settings that MapFragment reads for its marker icon and custom style.
 * initialize passes a context on to PoiSearchUtil and throws a RuntimeException for null.
 */
package cn.belvivo.map.fragment;

import android.content.Context;

import cn.belvivo.map.poi.PoiSearchUtil;

public class MapConfig {

    private static int defaultIconRes;
    private static String customStylePath;

    public static int getDefaultIconRes() {
        return defaultIconRes;
    }

    public static String getCustomStylePath(){
        return customStylePath;
    }
    public static void initialize(Context context) {
        if (context == null) {
            throw new RuntimeException("地图组件初始化的时候 context 不能为null");
        }
        PoiSearchUtil.init(context);
    }
}
