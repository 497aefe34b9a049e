package cn.belvivo.map.api.maps.core;

import cn.belvivo.map.fragment.MapConfig;

/**
 * The custom map style in use.
 */
public class MapStyleConfig {

    public static String getStylePath() {
        return MapConfig.getCustomStylePath();
    }
}
