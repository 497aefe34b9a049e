// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers):
// the built-in route/navigation page: opens the given activity class with the params' bundle as extra "data".
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private final List<AMapNaviMarkerOptions> markers = new ArrayList<>();
    private INaviInfoCallback callback;
    private AmapNaviParams params;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        showRouteActivity(context, params, callback, AmapRouteActivity.class);
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback,
                                  Class<?> activityClass) {
        this.params = params;
        this.callback = callback;
        Intent intent = new Intent(context, activityClass);
        if (params != null && params.getBundle() != null) {
            intent.putExtra("data", params.getBundle());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof Activity && params != null && params.getRequestCode() > 0) {
            ((Activity) context).startActivityForResult(intent, params.getRequestCode());
        } else {
            context.startActivity(intent);
        }
    }

    public INaviInfoCallback getCallback() {
        return callback;
    }

    public AmapNaviParams getParams() {
        return params;
    }

    public void addMarker(AMapNaviMarkerOptions options) {
        if (options != null && !markers.contains(options)) {
            markers.add(options);
        }
    }

    public void updateMarker(AMapNaviMarkerOptions options) {
        addMarker(options);
    }

    public void removeMarker(AMapNaviMarkerOptions options) {
        markers.remove(options);
    }

    public List<AMapNaviMarkerOptions> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Here this only drops the kept callback, params and markers; it does not close an open page,
     * as the SDK call does.
     */
    public void exitRouteActivity() {
        callback = null;
        params = null;
        markers.clear();
    }
}
