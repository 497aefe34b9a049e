// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers):
// the map view. A FrameLayout holding an AMap; after onCreate the map reports itself loaded on the next loop turn.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;
    private boolean created;
    private boolean resumed;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new AMap(this);
    }

    /**
     * The options are ignored in this stub, so their camera and zoom-control settings never reach
     * the map, unlike the SDK, which starts the map with them.
     */
    public MapView(Context context, AMapOptions options) {
        this(context, null, 0);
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
                }
            }
        });
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        created = false;
        resumed = false;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && map.getCameraPosition().target != null) {
            outState.putDouble("amap.camera.lat", map.getCameraPosition().target.latitude);
            outState.putDouble("amap.camera.lng", map.getCameraPosition().target.longitude);
            outState.putFloat("amap.camera.zoom", map.getCameraPosition().zoom);
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.dispatchTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
