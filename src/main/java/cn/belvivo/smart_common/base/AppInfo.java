package cn.belvivo.smart_common.base;

import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.R;

/**
 * App-wide settings the home and heat-map pages read (a view over AppPreferences).
 */
public class AppInfo {
    private static boolean firstOnline = true;

    private AppInfo() {
    }

    /** Image shown while an app icon loads or when it has none. */
    public static int getDefaultImageRes() {
        return R.drawable.banner_bg_default;
    }

    public static int getHeatMapHotType(int defaultType) {
        return AppPreferences.getHotTypeOrDefault(defaultType);
    }

    public static void saveHeatMapHotType(int hotType) {
        AppPreferences.setHotType(hotType);
    }

    /** Heat map drawing mode given by the server (1 = cells). */
    public static int getHeatMapDrawType() {
        return AppPreferences.getHeatMapMode();
    }

    public static LocationInfo getLocationInfo() {
        return AppPreferences.getLocationInfo();
    }

    public static LocationInfo getLocation() {
        return AppPreferences.getLocationInfo();
    }

    public static String getCityCode() {
        return AppPreferences.getCityCode();
    }

    public static boolean isShowRunWaterGuide() {
        return AppPreferences.isRunWaterGuide();
    }

    public static void setShowRunWaterGuide(boolean show) {
        AppPreferences.setRunWaterGuide(show);
    }

    public static String getDriverNotify() {
        return AppPreferences.getDriverNotify();
    }

    /** Cleared after the first successful online of this process. */
    public static boolean isFirstOnline() {
        return firstOnline;
    }

    public static void setFirstOnline(boolean first) {
        firstOnline = first;
    }
}
