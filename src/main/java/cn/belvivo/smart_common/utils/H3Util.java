package cn.belvivo.smart_common.utils;

import com.uber.h3core.H3Core;
import com.uber.h3core.util.GeoCoord;

import java.io.IOException;
import java.util.List;

/**
 * Shared H3 index: init() once, then the boundary (vertices) of a cell.
 */
public class H3Util {
    public static boolean initialized;
    private static H3Core h3;

    private H3Util() {
    }

    public static synchronized void init() throws IOException {
        if (h3 == null) {
            h3 = H3Core.newInstance();
        }
        initialized = true;
    }

    /** Vertices of cell h3Index; empty when not initialised. */
    public static List<GeoCoord> toBoundary(long h3Index) {
        if (h3 == null) {
            return java.util.Collections.emptyList();
        }
        return h3.h3ToGeoBoundary(h3Index);
    }
}
