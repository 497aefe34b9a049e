/*
 * Starts turn-by-turn navigation from the current position to a heat map destination. Before that
 * it logs an analytics event whose kind depends on whether the taxi tab is active.
 */
package cn.belvivo.smart_home.module.heatmap;

import android.app.Activity;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.utils.NaviHelper;
import cn.belvivo.smart_common.utils.ToastUtil2;

import java.util.HashMap;
import java.util.Map;

public class HeatmapNavigator {

    public static void navigateToTarget(Activity activity, boolean isTaxi, double currentLng, double currentLat, double destLng,
                                        double destLat, String destination) {
        if (isTaxi) {
            Map<String, String> param = new HashMap<>();
            // The coordinates are sent latitude first, for example "30.5,114.3".
            param.put("param1", destLat + "," + destLng);
            param.put("param2", destination);
            UXTrack.trackEventWithParams("CA180078", null, param);
        } else {
            UXTrack.trackEvent("CA180151");
        }

        // The event above is sent even when this guard then refuses navigation. A registered
        // global navigation listener blocks starting another route, and a toast is shown instead.
        if (NaviConfig.naviListener != null) {
            ToastUtil2.showMessage2("\u60a8\u6709\u670d\u52a1\u4e2d\u8ba2\u5355\uff0c\u4e0d\u53ef\u5bfc\u822a\u53bb\u5176\u4ed6\u76ee\u7684\u5730");
            return;
        }

        // A zero or negative coordinate, such as an unset 0,0 location, skips navigation silently.
        // The arguments arrive longitude first, but NaviLatLng takes latitude first.
        if (currentLat > 0 && currentLng > 0) {
            NaviLatLng startPoint = new NaviLatLng(currentLat, currentLng);
            NaviLatLng endPoint = new NaviLatLng(destLat, destLng);
            NaviHelper naviHelper = new NaviHelper(activity);
            naviHelper.startNavi(activity, startPoint, endPoint);
        }
    }

}
