/*
 * JS bridge handler for nativeOpenNavigation. It starts navigation through NaviHelper, from the
 * last stored position to the latitude and longitude the page sends, using the activity that hosts
 * the web view. No reply goes back.
 */
package cn.belvivo.smart_common.h5.handler;

import android.app.Activity;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.utils.NaviHelper;

//  从当前位置导航到页面给出的地点
@JsBridgeHandler
public class NativeOpenNavigationHandler extends JSBHandler<NativeOpenNavigationHandler.Params> {

    /**
     * Destination coordinates from the page; as primitive doubles they stay 0.0 when never set.
     */
    public static class Params extends JSBRequestParams {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    @Override
    protected void handle(Params params, CallBackFunction function) {
        Activity activity = getActivity();
        // The start point is the last position saved in AppPreferences rather than a new fix.
        LocationInfo current = AppPreferences.getLocationInfo();
        // Without a page, a destination or a stored position there is nothing to navigate.
        if (activity == null || params == null || current == null) {
            return;
        }
        // A new NaviHelper is made on each call, and the activity is passed both to its
        // constructor and to startNavi.
        new NaviHelper(activity).startNavi(activity,
                new NaviLatLng(current.getLat(), current.getLng()),
                new NaviLatLng(params.lat, params.lng));
    }

    @Override
    public String getMethodName() {
        return "nativeOpenNavigation";
    }
}
