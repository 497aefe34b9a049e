// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// SCTXNaviView: the navigation view, a FrameLayout with a stand-in map. Lifecycle: k(Bundle)=onCreate,
// l()=onDestroy, m()=onPause, n()=onResume, o(Bundle)=onSaveInstanceState (as MapFragment calls them);
// g(int) sets the view mode read back by getCurrentViewMode().
package com.amap.sctx;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.navi.view.OverviewButtonView;

public class SCTXNaviView extends FrameLayout {
    private final AMap map;
    private SCTXNaviViewOptions options = new SCTXNaviViewOptions();
    private g listener;
    private OverviewButtonView overviewButton;
    private int viewMode;
    private boolean created;

    public SCTXNaviView(Context context) {
        this(context, null);
    }

    public SCTXNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SCTXNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void k(Bundle savedInstanceState) {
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

    public void l() {
        created = false;
    }

    public void m() {
    }

    public void n() {
    }

    public void o(Bundle outState) {
    }

    public void g(int mode) {
        viewMode = mode;
    }

    public int getCurrentViewMode() {
        return viewMode;
    }

    public void setSCTXNaviViewOptions(SCTXNaviViewOptions options) {
        if (options != null) {
            this.options = options;
            map.setTrafficEnabled(options.isTrafficLayerEnabled());
        }
    }

    public SCTXNaviViewOptions getSCTXNaviViewOptions() {
        return options;
    }

    public void setSCTXNaviViewListener(g listener) {
        this.listener = listener;
    }

    public void setLazyOverviewButtonView(OverviewButtonView button) {
        this.overviewButton = button;
    }
}
