// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): parameters of the built-in route/navigation page.
package com.amap.api.navi;

import android.os.Bundle;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;
    private boolean useInnerVoice;
    private int requestCode;
    private boolean showCrossImage = true;
    private boolean showRouteStrategyPreferenceView = true;
    private int routeStrategy;
    private boolean needDestroyDriveManagerInstanceWhenNaviExit = true;
    private boolean needCalculateRouteWhenPresent = true;
    private boolean multipleRouteNaviMode;
    private Bundle bundle;
    private boolean drawBackUpOverlay = true;
    private boolean trafficEnabled = true;

    /**
     * The stub page ignores these points and the travel type, unlike the SDK page, which plans its
     * route from them.
     */
    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType,
                          AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    public AmapNaviParams(Poi end) {
        this(null, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);
    }

    public Poi getStart() {
        return start;
    }

    public List<Poi> getWays() {
        return ways;
    }

    public Poi getEnd() {
        return end;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }

    public AmapPageType getPageType() {
        return pageType;
    }

    public AmapNaviParams setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
        return this;
    }

    public boolean isUseInnerVoice() {
        return useInnerVoice;
    }

    public AmapNaviParams setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public AmapNaviParams setShowCrossImage(boolean show) {
        this.showCrossImage = show;
        return this;
    }

    public AmapNaviParams setShowRouteStrategyPreferenceView(boolean show) {
        this.showRouteStrategyPreferenceView = show;
        return this;
    }

    public AmapNaviParams setRouteStrategy(int strategy) {
        this.routeStrategy = strategy;
        return this;
    }

    public int getRouteStrategy() {
        return routeStrategy;
    }

    public AmapNaviParams setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean need) {
        this.needDestroyDriveManagerInstanceWhenNaviExit = need;
        return this;
    }

    public boolean isNeedDestroyDriveManagerInstanceWhenNaviExit() {
        return needDestroyDriveManagerInstanceWhenNaviExit;
    }

    public AmapNaviParams setNeedCalculateRouteWhenPresent(boolean need) {
        this.needCalculateRouteWhenPresent = need;
        return this;
    }

    public AmapNaviParams setMultipleRouteNaviMode(boolean mode) {
        this.multipleRouteNaviMode = mode;
        return this;
    }

    public AmapNaviParams setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public AmapNaviParams setDrawBackUpOverlay(boolean draw) {
        this.drawBackUpOverlay = draw;
        return this;
    }

    public AmapNaviParams setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        return this;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }
}
