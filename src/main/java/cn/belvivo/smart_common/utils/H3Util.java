package cn.belvivo.smart_common.utils;

import com.uber.h3core.util.GeoCoord;

import java.util.List;

/**
 * H3Utils under the name the heat map uses: init()/initialized come from H3Utils, toBoundary gives
 * the vertices of a cell.
 */
public class H3Util extends H3Utils {

    public static List<GeoCoord> toBoundary(long h3Index) {
        return getChildCells(h3Index);
    }
}
