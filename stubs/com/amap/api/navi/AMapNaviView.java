// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers):
// the navigation view: a FrameLayout holding a stand-in map, keeping its options and listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;

public class AMapNaviView extends FrameLayout {
    private final AMap map;
    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private boolean created;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (created) {
                    map.notifyMapLoaded();
                    if (listener != null) {
                        listener.onNaviViewLoaded();
                    }
                }
            }
        });
    }

    /**
     * Empty in this stub, as are onPause and onSaveInstanceState; the SDK view passes these
     * lifecycle calls on to its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        created = false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewListener getAMapNaviViewListener() {
        return listener;
    }

    /**
     * The options are only kept here and do not change the display.
     */
    public void setViewOptions(AMapNaviViewOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public AMapNaviViewOptions getViewOptions() {
        return options;
    }
}
