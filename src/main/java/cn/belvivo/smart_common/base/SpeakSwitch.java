package cn.belvivo.smart_common.base;

import java.util.List;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_common.DTO.LocationInfo;

/**
 * The reservation-order voice switch and the driver data the order/search pages read with it
 * (a view over DriverPrefs and AppPreferences).
 */
public class SpeakSwitch {

    private SpeakSwitch() {
    }

    /** Reservation orders are spoken aloud. */
    public static boolean isOpen() {
        return DriverPrefs.isBookOrderVoice();
    }

    public static void setOpen(boolean open) {
        DriverPrefs.setBookOrderVoice(open);
    }

    public static Driver getDriver() {
        return DriverPrefs.getDriver();
    }

    public static Driver getDriverInfo() {
        return DriverPrefs.getDriver();
    }

    public static KpiDTO getKpi() {
        return DriverPrefs.getDriverKpi();
    }

    public static void setRouteConfig(int routeConfig) {
        DriverPrefs.setRouteConfig(routeConfig);
    }

    public static List<HistoryHome> getHistory(String name) {
        return DriverPrefs.getHistoryHomes(name);
    }

    public static void saveSearchHistory(String name, HistoryHome historyHome) {
        DriverPrefs.addHistoryHome(name, historyHome);
    }

    public static void updateSearchHistory(String name, int position) {
        DriverPrefs.moveHistoryHomeToTop(name, position);
    }

    /** Last saved location; null when none was saved. */
    public static LocationInfo getCurrentLocation() {
        return AppPreferences.getLocationInfo();
    }
}
