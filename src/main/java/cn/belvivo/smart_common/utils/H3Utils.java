/*
 * Static wrapper around one shared H3Core instance. It converts coordinates to H3 cell indexes and
 * reads a cell's resolution and boundary. init must run first: until then h3Client is null, and
 * every other method throws NullPointerException.
 */
package cn.belvivo.smart_common.utils;

import com.uber.h3core.H3Core;
import com.uber.h3core.util.GeoCoord;

import java.io.IOException;
import java.util.List;

public class H3Utils {

    private static H3Core h3Client;
    public static boolean initialized;

    public static String geoToH3(double latitude, double longitude, int precision) {
        // The cell index comes back as the decimal string of its long value.
        return String.valueOf(h3Client.geoToH3(latitude, longitude, precision));
    }

    public static int getCellResolution(long h3) {
        return h3Client.h3GetResolution(h3);
    }

    public static int getStringCellResolution(String h3) {
        return h3Client.h3GetResolution(h3);
    }

    public static List<GeoCoord> getChildCells(long h3) {
        // Returns the cell's boundary vertices as coordinates.
        return h3Client.h3ToGeoBoundary(h3);
    }

    public static synchronized void init() throws IOException {
        h3Client = H3Core.newInstance();
        initialized = true;
    }
}
