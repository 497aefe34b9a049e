/*
 * The count and the previous fix live in the instance across calls, so every location update has
 * to go through the same checker. Each GPS fix whose coordinates exactly match the previous one
 * adds to the count. The event fires on the sixth repeat, and the count then restarts.
 */
package cn.belvivo.smart_common.utils;

import com.amap.api.location.AMapLocation;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.track.UXTrack;
import cn.belvivo.smart_common.base.AppPreferences;

import java.util.HashMap;

/**
 * 连续多次GPS定位位置不变时上报埋点
 */
public class LocationChangeChecker {

    private int exceptionCount = 0;
    private AMapLocation lastLocation;

    public void checkLocation(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }

        if (!AppPreferences.isLeaveAppCheckSwitch()) {
            return;
        }

        // The first fix is stored whatever its type; later non-GPS fixes are ignored and don't
        // replace it.
        if (lastLocation == null) {
            lastLocation = aMapLocation;
            return;
        }

        if (aMapLocation.getLocationType() != AMapLocation.LOCATION_TYPE_GPS) {
            return;
        }

        if (lastLocation.getLatitude() == aMapLocation.getLatitude() && lastLocation.getLongitude() == aMapLocation.getLongitude()) {
            //和上次位置一模一样了
            exceptionCount++;
            LogFacade.debug("LocationNotChangeChecker", "mExceptionCount++:" + exceptionCount);
            // A count above 5 means six identical fixes in a row after the baseline; any changed
            // position resets it.
            if (exceptionCount > 5) {
                HashMap<String, String> param = new HashMap<>();
                param.put("param1", "2");
                UXTrack.trackEventWithParams("F000070", null, param);
                exceptionCount = 0;
            }
        } else {
            exceptionCount = 0;
        }

        lastLocation = aMapLocation;
    }
}
